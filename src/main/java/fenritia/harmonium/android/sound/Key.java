/*
 * Plain value holder tying one sound resource to the key it sounds at unchanged and the inclusive
 * key range it serves.
 */
package fenritia.harmonium.android.sound;

public class Key {
	int soundResourceId;
	int keyIndex;
	int fromIndex;
	int toIndex;
	public static Key create(int soundResIndex, int keyIndex, int fromKeyIndex, int toKeyIndex) {
		Key key = new Key();
		key.soundResourceId = soundResIndex;
		key.keyIndex = keyIndex;
		key.fromIndex = fromKeyIndex;
		key.toIndex = toKeyIndex;
		return key;
	}


}
