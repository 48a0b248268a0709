/*
 * Supplies static tables for the player: a map from on-screen key positions to note numbers, and
 * per-instrument lists of Key bands. getSoundConfiguration builds a fresh list on each call, one
 * Key per sample in range order. SoundPlayer reads each band's keyIndex, fromIndex and toIndex to
 * give every key a sample and a pitch offset.
 */
package fenritia.harmonium.android.sound;

import fenritia.harmonium.android.R;

import java.util.ArrayList;

public class SoundConfigurator {

	// number of virtual keys at screen
	public static final int VIRTUAL_KEYS_COUNT = 105;
	public static final int PIANO_SOUND_DURATION = 200;

	// keys indexes. each element of the array contains the midi value of the
	// corresponding virtual key
	public static final int[] KEY_INDEX = InitKeyIndex();

	public static final int MIDI_KEY_NUM_CORRECTION = 32;

	public static final int ELECTRIC_PIANO = 0;
	public static final int GRAND_PIANO = 1;
	public static final int HONKY_TONK_PIANO = 2;
	public static final int RHODES = 3;

	// this method only initialize values of the short static array KEY_INDEX,
	// whose elements are midi values of corresponding virtual keys
	private static int[] InitKeyIndex() {
		// Each row of 14 screen keys spans one 12-note octave; slot 0 stays 0, and slots 3 and 4,
		// and 9 and 10, share a value.
		int rowKeysCount = 14;
		int[] keyIndex = new int[VIRTUAL_KEYS_COUNT];
		int[] keyInOctave = new int[rowKeysCount];
		keyInOctave[1] = 1;
		keyInOctave[2] = 2;
		keyInOctave[3] = 3;
		keyInOctave[4] = 3;
		keyInOctave[5] = 4;
		keyInOctave[6] = 5;
		keyInOctave[7] = 6;
		keyInOctave[8] = 7;
		keyInOctave[9] = 8;
		keyInOctave[10] = 8;
		keyInOctave[11] = 9;
		keyInOctave[12] = 10;
		keyInOctave[13] = 11;

		// Example: i = 17 is row 1, slot 3, giving 3 + 12 = 15; the last key, i = 104, is row 7,
		// slot 6, giving 5 + 84 = 89.
		for (int i = 0; i <= (VIRTUAL_KEYS_COUNT - 1); i++) {
			int octaveNum = i / keyInOctave.length;
			keyIndex[i] = keyInOctave[i % keyInOctave.length] + octaveNum * 12;
		}

		return keyIndex;
	}

	// !!! instruments should be added here
	public static ArrayList<Key> getSoundConfiguration(int instrumentNumber) {
		// Any number other than the four instrument constants returns null; SoundPlayer's
		// background load then fails and reports onLoadingError.
		ArrayList<Key> soundConfiguration = null;

		// sound configuration of electric piano
		if (instrumentNumber == ELECTRIC_PIANO) {
			// In the first three instruments keyIndex equals fromIndex, so offsets 0 to 11 select
			// pitch factors from 1.0 up to about 1.89.
			soundConfiguration = new ArrayList<Key>();
			soundConfiguration.add(Key.create(R.raw.h1, 0, 0, 11));
			soundConfiguration.add(Key.create(R.raw.h2, 12, 12, 23));
			soundConfiguration.add(Key.create(R.raw.ep_a2, 24, 24, 35));
			soundConfiguration.add(Key.create(R.raw.ep_a3, 36, 36, 47));
			soundConfiguration.add(Key.create(R.raw.ep_a4, 48, 48, 59));
			soundConfiguration.add(Key.create(R.raw.ep_a5, 60, 60, 71));
			soundConfiguration.add(Key.create(R.raw.ep_a6, 72, 72, 83));
			soundConfiguration.add(Key.create(R.raw.oa1, 84, 84, 87));

		}
		// sound configuration of grand piano
		else if (instrumentNumber == GRAND_PIANO) {
			soundConfiguration = new ArrayList<Key>();
			soundConfiguration.add(Key.create(R.raw.h3, 0, 0, 11));
			soundConfiguration.add(Key.create(R.raw.gp_a1, 12, 12, 23));
			soundConfiguration.add(Key.create(R.raw.gp_a2, 24, 24, 35));
			soundConfiguration.add(Key.create(R.raw.gp_a3, 36, 36, 47));
			soundConfiguration.add(Key.create(R.raw.gp_a4, 48, 48, 59));
			soundConfiguration.add(Key.create(R.raw.gp_a5, 60, 60, 71));
			soundConfiguration.add(Key.create(R.raw.gp_a6, 72, 72, 83));
			soundConfiguration.add(Key.create(R.raw.ob2, 84, 84, 87));

		}
		// sound configuration of honky tonk piano
		else if (instrumentNumber == HONKY_TONK_PIANO) {
			soundConfiguration = new ArrayList<Key>();
			soundConfiguration.add(Key.create(R.raw.ht_a0, 0, 0, 11));
			soundConfiguration.add(Key.create(R.raw.ht_a1, 12, 12, 23));
			soundConfiguration.add(Key.create(R.raw.ht_a2, 24, 24, 35));
			soundConfiguration.add(Key.create(R.raw.ht_a3, 36, 36, 47));
			soundConfiguration.add(Key.create(R.raw.ht_a4, 48, 48, 59));
			soundConfiguration.add(Key.create(R.raw.ht_a5, 60, 60, 71));
			soundConfiguration.add(Key.create(R.raw.ht_a6, 72, 72, 83));
			soundConfiguration.add(Key.create(R.raw.ht_a7, 84, 84, 87));

		} else if (instrumentNumber == RHODES) {
			// Rhodes bands put the sample inside its range, so lower keys play slower: key 5
			// against keyIndex 16 is offset -11, pitch index 1, factor about 0.53; offsets must
			// stay within -12 to 11.
			soundConfiguration = new ArrayList<Key>();
			soundConfiguration.add(Key.create(R.raw.h4, 0, 0, 4));
			soundConfiguration.add(Key.create(R.raw.rc2m, 16, 5, 24));
			soundConfiguration.add(Key.create(R.raw.rf3, 32, 25, 41));
			soundConfiguration.add(Key.create(R.raw.ra4, 48, 42, 50));
			soundConfiguration.add(Key.create(R.raw.rd5, 53, 51, 55));
			soundConfiguration.add(Key.create(R.raw.rg5, 58, 56, 61));
			soundConfiguration.add(Key.create(R.raw.rb5, 62, 62, 64));
			soundConfiguration.add(Key.create(R.raw.rd6m, 66, 65, 67));
			soundConfiguration.add(Key.create(R.raw.rg6, 70, 68, 74));
			// Keys 84 to 86 fall in this band and the next; SoundPlayer fills them in list order,
			// so the ob3m sample is used there.
			soundConfiguration.add(Key.create(R.raw.rc7, 75, 75, 86));
			soundConfiguration.add(Key.create(R.raw.ob3m, 84, 84, 87));

		}

		return soundConfiguration;
	}
}
