/*
 * Plays samples through one static SoundPool shared by all callers. loadSounds stores the
 * configuration and listener, then an AsyncTask builds the pool and a 104-entry table giving each
 * key a sample id and rate, reporting progress and the result to the listener. Play and Stop take
 * 1-based key numbers and track one stream per key; Restore and Destroy free the pool.
 */
package fenritia.harmonium.android.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

public class SoundPlayer {
	public interface SoundLoadListener {
		void onLoadingProgress(int total, int loaded);

		void onLoadingComplete();

		void onLoadingError();
	}

	private static SoundLoadListener loadListener;
	private static LoadTask loader;
	private static SoundPool mPool;
	public static ArrayList<Key> soundConfiguration;
	private static int[] playedSound;
	public static KeySound[] sounds;
	private static int[] soundpoolIds;
	/**
	 * Rates by semitone offset plus 12: index 12 is 1.0, index 0 is 0.5, an octave down, and each
	 * step multiplies by about 1.0595.
	 */
	public static final float[] pitch = { 0.5f, 0.5297309f, 0.5612309f,
			0.59460366f, 0.62996f, 0.66742f, 0.70710725f, 0.7491527f, 0.7937f,
			0.84089637f, 0.89089817f, 0.94387454f, 1.0f, 1.0594636f, 1.1224618f,
			1.1892073f, 1.2599218f, 1.33484f, 1.4142127f, 1.4983072f, 1.5874019f,
			1.6817927f , 1.7817981f, 1.8877455f };
	static boolean soundsLoaded = false;
	private static Context context;
	private static int loadedSoundsCounter = 0;
	private static int value = 100; // default value is maximum
	/**
	 * Example: volume(50) sets this to 0.5, used for both channels in play.
	 */
	static float volumeLevel = value / 100.0f; // the volume as a fraction, from 0.0 to 1.0

	private static class LoadTask extends AsyncTask<Void, Void, Void> {
		private boolean failed;

		@Override
		protected Void doInBackground(Void... params) {

			// On failure the listener gets onLoadingError, in place of onLoadingComplete, on the
			// main thread.
			try {
				loadSounds();

			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
				return null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (loadListener != null) {
				if (failed) {
					loadListener.onLoadingError();
				} else {
					loadListener.onLoadingComplete();
				}
			}
		}

		public void setTask(int task) {

		}
	}

	private SoundPlayer() {
	}

	public static void Destroy() {
		if (loader != null) {
			// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the listener
			// hears neither completion nor error.
			loader.cancel(true);
		}
		Restore();
	}

	/**
	 * Keys count from 1: key 1 maps to sounds[0], and keys run up to 104.
	 */
	public static void Play(int keyFrom) {
		play(1, keyFrom);
	}

	public static synchronized void Restore() {
		// Waits for a running load, then clears mPool so areSoundsLoaded reports false until the
		// next load.
		if (mPool != null) {
			soundsLoaded = false;
			for (int i = 0; i < soundpoolIds.length; i++) {
				if (soundpoolIds[i] != 0) {
					mPool.unload(soundpoolIds[i]);
				}
			}
			mPool.release();
			mPool = null;
		}

	}

	public static void Stop(int keyFrom) {
		play(2, keyFrom);
	}

	public static boolean areSoundsLoaded() {
		boolean result;
		if (mPool == null) {
			System.out.println("mPool is null");
			soundsLoaded = false;
			result = false;
		} else {
			System.out.println("sounds loaded flag=" + soundsLoaded);
			result = soundsLoaded;
		}

		return result;

	}

	private static synchronized void loadSounds() throws Exception {
		loadedSoundsCounter = 0;
		// At most 21 streams play at once.
		mPool = new SoundPool(21, AudioManager.STREAM_MUSIC, 0);
		mPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {

				// Loaded once every sample of the bank is.
				soundsLoaded = ++loadedSoundsCounter == soundpoolIds.length;
				if (loadListener != null) {
					loadListener.onLoadingProgress(soundpoolIds.length, loadedSoundsCounter);

				}

			}
		});

		int size = soundConfiguration.size();

		// Holds keys 0 to 87, so every band's toIndex must stay below 88.
		KeySound[] tempSounds = new KeySound[88];

		playedSound = new int[104]; // array of sounds that are played

		soundpoolIds = new int[size]; // sound pool ids of the loaded sources
		// Keys below the first band's fromIndex get empty entries in the final table.
		int first = soundConfiguration.get(0).fromIndex;

		for (int i = 0; i < size; i++) {
			Key k = soundConfiguration.get(i);
			soundpoolIds[i] = mPool.load(context, k.soundResourceId, 1);
			for (int j = k.fromIndex; j < k.toIndex + 1; j++) {
				// The log does not stop the load: the pitch lookup below throws on the negative
				// index, as it does for an offset above 11, and doInBackground turns that into
				// onLoadingError.
				if (j - k.keyIndex + 12 < 0) {
					Log.e("SoundPlayer", "Wrong interval specified at config #"
							+ i + "!");
				}
				// Example: with keyIndex 24, key 30 uses pitch[30 - 24 + 12] = pitch[18], about
				// 1.414.
				tempSounds[j] = KeySound.create(soundpoolIds[i],
						pitch[j - k.keyIndex + 12]);

			}

			playedSound[i] = 0;

		}
		// Entries 88 to 103 stay empty because tempSounds holds only 88 keys.
		sounds = new KeySound[104];
		for (int i = 0; i < sounds.length; i++) {
			sounds[i] = (i >= first && i < tempSounds.length && tempSounds[i] != null) ? tempSounds[i]
					: KeySound.empty();

		}

	}

	// load sounds asynchronously
	public static void loadSounds(Context context,
			SoundLoadListener loadListener,
			ArrayList<Key> soundConfiguration) {
		// A null or empty configuration makes the background load throw and report onLoadingError.
		SoundPlayer.soundConfiguration = soundConfiguration;
		SoundPlayer.context = context;
		SoundPlayer.loadListener = loadListener;
		loader = new LoadTask();
		loader.setTask(0);
		loader.execute();
	}

	public static void volume(int currVolume) {

		value = currVolume;
		// Expects 0 to 100; only streams started afterwards use the new level.
		volumeLevel = currVolume / 100.0f;

	}

	public static int getVolume() {
		return value;
	}

	private static void play(int action, int numberPlayingKey) {
		int sKey = numberPlayingKey - 1;
		// Any action other than 1 or 2 does nothing.
		if (action == 1) { // play sound
			// A key that is already sounding is stopped before it restarts, so each key holds at
			// most one stream id; 0 means none.
			if (playedSound[sKey] != 0)
				mPool.stop(playedSound[sKey]);
			if (sounds[sKey].isEmpty) {
				Log.e("Empty", "NO sound found");
			} else
				playedSound[sKey] = mPool.play(sounds[sKey].soundpoolId, volumeLevel,
						volumeLevel, 1, 0, sounds[sKey].pitch);

		} else if (action == 2) { // stop sound
			if (playedSound[sKey] != 0)
				mPool.stop(playedSound[sKey]);
			// Resetting to 0 lets the next Play skip the stop call.
			playedSound[sKey] = 0;
		}

	}
}
