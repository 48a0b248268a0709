package fenritia.harmonium.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;

import fenritia.harmonium.android.sound.SoundConfigurator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The instrument picker, recorder, sharing, settings, options bar, ads, back, playback. */
public class ControlsTest extends AppTest {

	/** Every sound that AudioPlay opens lasts 400 ms. */
	@Before
	public void soundsLast400Ms() {
		// A MediaInfo of 400 ms with no preparation delay lets the repeat test reach a completion
		// with idleFor(400).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
	}

	@Test
	public void pickedInstrumentIsStoredReloadedAndKeptForTheNextStart() throws Exception {
		// The bank loading is held back until loadSounds, so the first bank is in place before the
		// picker is used.
		startAndLoad();
		find(R.id.sound_select).performClick();
		Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle().toString());
		}
		assertEquals(Arrays.asList("Grand Piano", "Electric Piano", "Honky Tonk", "Rhodes"), titles);
		// Rhodes is the fourth title, so the stored bank index 3 is its position in the list.
		menu.performIdentifierAction(SoundConfigurator.RHODES, 0);
		assertEquals(3, new PrefsManager(activity).getInt("prefs_active_sound_bank", 0));
		// Picking a bank queues a new load; the loading view stays up until the held background
		// work is run.
		assertEquals(View.VISIBLE, find(R.id.loading_view).getVisibility());
		loadSounds();
		assertEquals(View.GONE, find(R.id.loading_view).getVisibility());
		press(R.id.btn_key_1);
		// The test expects an exact rate (delta 0), so any change to how pitch is derived shows up
		// here.
		assertEquals(1.4983072f, pool().getResourcePlaybacks(R.raw.rf3).get(0).rate, 0f);
		// C#6, the key between the rb5 and rd6m samples.
		find(R.id.ff_arrow).performClick();
		press(R.id.btn_blackkey_6);
		// C#6 is two semitones above the B5 sample, so rb5 plays at 2^(2/12) = 1.1224618.
		assertEquals(1.1224618f, pool().getResourcePlaybacks(R.raw.rb5).get(0).rate, 0f);

		// A new activity reads the stored index, so key 1 plays from the Rhodes sample rf3 again
		// without using the picker.
		controller.pause().stop().destroy();
		startAndLoad();
		press(R.id.btn_key_1);
		assertTrue(pool().wasResourcePlayed(R.raw.rf3));
	}

	/** Taps the record button and returns the recorder that it started. */
	ShadowMediaRecorder startRecording() throws Exception {
		find(R.id.record).performClick();
		// The field is read after the click because the recorder is created when recording starts.
		return shadowOf((MediaRecorder) read(MainSinglePianoActivity.class, activity, "myRecorder"));
	}

	int recordIcon() {
		ImageButton record = find(R.id.record);
		// The drawable remembers the resource it came from, which tells the active record icon
		// from the idle one.
		return shadowOf(record.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void recordButtonRecordsIntoTheFolderOnlyWithStorage() throws Exception {
		// Recording needs mounted external storage; the last part of this test shows the refusal
		// when storage is removed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startAndLoad();
		ShadowMediaRecorder recording = startRecording();
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recording.getState());
		assertEquals(MediaRecorder.AudioSource.MIC, recording.getAudioSource());
		File file = new File(recording.getOutputPath());
		// The app creates the Harmonium folder under external storage if needed, so the folder
		// must exist once recording has started.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Harmonium"), file.getParentFile());
		assertTrue(file.getParentFile().isDirectory());
		assertTrue(file.getName(), file.getName().matches("harmonium_\\d+\\.mp3"));
		assertEquals(R.drawable.record_active_btn, recordIcon());

		// A second tap stops the recording, releases the recorder and restores the idle icon.
		find(R.id.record).performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recording.getState());
		assertEquals(R.drawable.record_btn, recordIcon());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		find(R.id.record).performClick();
		// With storage removed, the tap only shows a toast and never sets isRecording.
		assertEquals("No Storage", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isRecording);
	}

	/** As on a device, stop fails when it follows start too closely for any audio to be in. */
	@Implements(MediaRecorder.class)
	public static class ShadowEarlyStoppedRecorder extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void stop() {
			// Every stop throws, so the app's cleanup after a stop must not depend on stop
			// returning normally.
			throw new RuntimeException("stop failed.");
		}
	}

	/**
	 * This shadow replaces the usual MediaRecorder shadow for this test only.
	 */
	@Test
	@Config(shadows = ShadowEarlyStoppedRecorder.class)
	public void aFailedStopStillReleasesTheRecorder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startAndLoad();
		ShadowMediaRecorder recording = startRecording();
		find(R.id.record).performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recording.getState());
		assertFalse(activity.isRecording);
		assertEquals(R.drawable.record_btn, recordIcon());
		// The test expects the latest toast text to still be the start message, so the failed stop
		// shows no toast with different text.
		assertEquals("Start recording...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingTheScreenOrGoingBackEndsARecording() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startAndLoad();
		ShadowMediaRecorder recording = startRecording();
		// Pausing and stopping the activity must release the recorder without a tap on the record
		// button.
		controller.pause().stop();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recording.getState());
		assertFalse(activity.isRecording);

		// restart and resume bring the activity back to the foreground so a second recording can
		// be started.
		controller.restart().resume();
		recording = startRecording();
		// A repeating AudioPlay sound is started so the test can check that back also releases it.
		AudioPlay.playAudio(activity, R.raw.h1, true);
		activity.onBackPressed();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recording.getState());
		assertNull(AudioPlay.mediaPlayer);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareOpensAChooserForTheStorePage() throws Exception {
		startAndLoad();
		find(R.id.share).performClick();
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The chooser is started for a result with request code 200, which the test expects
		// exactly.
		assertEquals(200, started.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
		// The chooser wraps the SEND intent in EXTRA_INTENT, and the shared text carries the app's
		// store link.
		Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("Harmonium app")
				&& text.contains("https://play.google.com/store/apps/details?id=fenritia.harmonium.android"));
	}

	@Test
	public void settingsDialogShowsAndSavesTheSettings() throws Exception {
		startAndLoad();
		// Animation is saved as off so the dialog must show a stored value, not just a default;
		// vibration and repeat are expected on.
		PrefeUtil.getInstance().saveAnimation(activity, false);
		AudioPlay.playAudio(activity, R.raw.h1, true);
		find(R.id.setting).performClick();
		// DialogFragment.show commits a fragment transaction on the main looper, so the dialog
		// exists only after pending tasks run.
		idleFor(0);
		// Opening the settings releases AudioPlay's player.
		assertNull(AudioPlay.mediaPlayer);
		Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
		assertTrue(dialog.isShowing());
		CheckBox vibration = dialog.findViewById(R.id.vibration);
		assertTrue(vibration.isChecked());
		assertFalse(((CheckBox) dialog.findViewById(R.id.animation)).isChecked());
		assertTrue(((CheckBox) dialog.findViewById(R.id.repeat)).isChecked());
		SeekBar volume = dialog.findViewById(R.id.volume);
		assertEquals(100, volume.getProgress());

		// Clicking the box fires the dialog's listener, which saves vibration off, so the next key
		// press must not vibrate.
		vibration.performClick();
		volume.setProgress(50);
		press(R.id.btn_key_1);
		assertFalse(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		// The volume is read at play time, so after setProgress(50) the next playback starts at
		// 0.5.
		assertEquals(0.5f, pool().getResourcePlaybacks(R.raw.ep_a3).get(0).leftVolume, 0f);
		assertEquals(50, AudioPlay.getVolume());

		// The rate button goes through the activity's rateApp, which opens the store page as a
		// market: VIEW intent.
		dialog.findViewById(R.id.rate).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=fenritia.harmonium.android", store.getDataString());
	}

	/** The tags of the ads that the stand-ins logged as shown, in order. */
	static List<String> adsShown() {
		List<String> tags = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.endsWith(" shown")) {
				tags.add(item.tag);
			}
		}
		return tags;
	}

	@Test
	public void optionButtonSlidesTheBarAndEverySeventhUseTriesAnAd() throws Exception {
		startAndLoad();
		View bar = find(R.id.hide_lin_btn), option = find(R.id.option_btn);
		// Six uses alternate open and close, so the bar ends closed and the seventh use opens it
		// again.
		for (int use = 1; use <= 6; use++) {
			// Odd uses open the bar with option_btn; even uses close it with option_btn_in, which
			// only exists while the bar is open.
			boolean opening = use % 2 == 1;
			find(opening ? R.id.option_btn : R.id.option_btn_in).performClick();
			assertEquals(opening ? View.VISIBLE : View.INVISIBLE, bar.getVisibility());
			assertEquals(opening ? View.INVISIBLE : View.VISIBLE, option.getVisibility());
		}
		// After six uses exactly one StartAppAd is logged; the seventh use adds an Interstitial.
		assertEquals(Arrays.asList("StartAppAd"), adsShown());
		option.performClick();
		assertEquals(Arrays.asList("StartAppAd", "Interstitial"), adsShown());
	}

	/** Instrumented, the app's code reads the host's clock, which idleFor moves. */
	@Test
	@Config(instrumentedPackages = "fenritia.harmonium.android")
	public void adsRotateEveryFiveMinutesAndPausedTimeCarriesOver() throws Exception {
		startAndLoad();
		// 25 minutes of looper time are five 5-minute steps, giving six ads: the first shown and
		// five rotations, with AppBrain twice before StartAppAd comes round again.
		idleFor(5 * 5 * 60 * 1000);
		assertEquals(Arrays.asList("StartAppAd", "Interstitial", "FullScreenVideo", "AppBrain", "AppBrain",
				"StartAppAd"), adsShown());

		// Time spent paused must not count: the 2 minutes before the pause plus 3 minutes after it
		// make 5, so one second short of that is still six ads and the next second gives the
		// seventh.
		idleFor(2 * 60 * 1000);
		controller.pause();
		idleFor(10 * 60 * 1000);
		controller.resume();
		idleFor(3 * 60 * 1000 - 1000);
		assertEquals(6, adsShown().size());
		idleFor(1000);
		assertEquals(7, adsShown().size());
	}

	@Test
	public void playbackRepeatsWhileRepeatIsOnAndFollowsTheScreen() throws Exception {
		startAndLoad();
		// The test expects volume 90 to give the player a volume of about 0.5, so the mapping is
		// not a plain fraction of 100.
		AudioPlay.volume(90);
		AudioPlay.playAudio(activity, R.raw.h1, true);
		MediaPlayer player = AudioPlay.mediaPlayer;
		assertTrue(player.isPlaying());
		assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0.001f);
		// After 400 ms the sound has completed once; with repeat on it is still playing.
		idleFor(400);
		assertTrue(player.isPlaying());

		// Pausing the activity pauses the player, and resuming restarts it.
		controller.pause();
		assertFalse(player.isPlaying());
		controller.resume();
		assertTrue(player.isPlaying());

		// Repeat is read when playback completes, so turning it off stops the sound at the next
		// end, 400 ms later.
		PrefeUtil.getInstance().saveRepeat(activity, false);
		idleFor(400);
		assertFalse(player.isPlaying());
		// release drops the static reference and the player reaches the END state, so a released
		// player is never reused.
		AudioPlay.release();
		assertNull(AudioPlay.mediaPlayer);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

		// A file starts from the prepared callback, which the host makes.
		AudioPlay.playAudio(activity, "/sdcard/song.mp3", true);
		// The player is not started until its prepared callback fires, so the test fires it by
		// hand.
		shadowOf(AudioPlay.mediaPlayer).invokePreparedListener();
		assertTrue(AudioPlay.mediaPlayer.isPlaying());
	}

	@Test
	public void cancelHidesTheSavePanel() throws Exception {
		startAndLoad();
		View panel = find(R.id.midi_file);
		assertEquals(View.GONE, panel.getVisibility());
		panel.setVisibility(View.VISIBLE);
		find(R.id.cancel_save).performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}
}
