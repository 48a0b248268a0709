/*
 * Pairs a SoundPool sample id with a playback rate for one key, or marks a key without a sample.
 */
package fenritia.harmonium.android.sound;

public class KeySound {
	int soundpoolId;
	float pitch;
	boolean isEmpty = false;

	private KeySound() {

	}

	public static KeySound create(int id, float pitch) {
		KeySound ks = new KeySound();
		ks.soundpoolId = id;
		ks.pitch = pitch;
		ks.isEmpty = false;
		return ks;

	}

	/**
	 * Fills keys that no band covers, so table lookups never meet null.
	 */
	public static KeySound empty() {
		KeySound ks = new KeySound();
		ks.isEmpty = true;
		return ks;

	}

	@Override
	public String toString() {
		return "KeySound [soundpoolId=" + soundpoolId + ", pitch=" + pitch
				+ "]";
	}

}
