/*
 * Single-keyboard piano screen: touches on the PianoView play SoundPlayer sounds and stop them
 * some time after release, a navigator view drives the keyboard, and a button toggles microphone
 * recording to a file on external storage. Key press and release work together through
 * stopHandler: each delayed message carries a sound id, so a new press can cancel the pending stop
 * for that key. The lifecycle methods pause and resume AudioPlay and reapply immersive full
 * screen. Any running recording ends on stop or back. Buttons reach onClick by view id, and a
 * sliding panel holds the extra options.
 */
package fenritia.harmonium.android;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import fenritia.harmonium.android.sound.SoundConfigurator;
import fenritia.harmonium.android.sound.SoundPlayer;
import fenritia.harmonium.android.vibration.MyVib;

import java.io.File;
import java.io.IOException;

public class MainSinglePianoActivity extends KeyboardActivity {
	PianoView pianoKeyboard;
	PianoNavigator pianoNavigator;
	private View midiFile;
	ImageButton recording;
	private String outputFile = null;
	private MediaRecorder myRecorder;
	boolean isRecording = false;

	@Override
	protected int getViewId() {
		return R.layout.activity_piano_single;
	}

	public void onCancelSaveClicked(View v) {
		midiFile.setVisibility(View.GONE);
	}

	/**
	 * Wires the arrow that slides the option panel in and the button that slides it out; each
	 * toggle counts toward mayBeShowBasicAd.
	 */
	private void showHide() {
		recording = ((ImageButton) findViewById(R.id.record));
		final ImageView show_arrow = (ImageView) findViewById(R.id.option_btn);
		final ImageView option_btn_in = (ImageView) findViewById(R.id.option_btn_in);
		final LinearLayout hide_lin_btn = (LinearLayout) findViewById(R.id.hide_lin_btn);
		final Animation come = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_come);
		final Animation outg = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_go);
		show_arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				hide_lin_btn.setVisibility(View.VISIBLE);
				hide_lin_btn.startAnimation(come);
				show_arrow.setVisibility(View.INVISIBLE);
				mayBeShowBasicAd();

			}
		});
		option_btn_in.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hide_lin_btn.startAnimation(outg);
				hide_lin_btn.setVisibility(View.INVISIBLE);
				show_arrow.setVisibility(View.VISIBLE);
				mayBeShowBasicAd();
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.share:
			ShareApp();
			break;

		case R.id.record:
			// True only from a successful start until the next stop, so this button toggles.
			if (!isRecording) {
				startRecorder(v);
			} else if (isRecording) {
				stopRecorder(v);
			}
			break;
		case R.id.setting:
			// The shared AudioPlay player is released before the settings dialog opens.
			AudioPlay.release();
			VotersDialog menu = new VotersDialog();
			menu.show(getSupportFragmentManager(), "dialog");
			break;
		default:
			break;
		}
	}

	private void startRecorder(View view) {
		try {
			// Recording needs mounted external storage; otherwise only a toast is shown and
			// isRecording stays false.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

				File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.folder_name));
				if (!folder.exists()) {
					folder.mkdirs();
				}
				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.folder_name);
				// The file name includes the current time in milliseconds, so each recording goes
				// to a new file.
				File f = new File(path, getString(R.string._name) + System.currentTimeMillis() + ".mp3");
				outputFile = f.getAbsolutePath();
				// MediaRecorder needs this order: source, output format, encoder, output file,
				// then prepare and start.
				myRecorder = new MediaRecorder();
				myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				myRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				myRecorder.setOutputFile(outputFile);
				myRecorder.prepare();
				myRecorder.start();
				isRecording = true;
				recording.setImageResource(R.drawable.record_active_btn);

				Toast.makeText(getApplicationContext(), "Start recording...", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "No Storage", Toast.LENGTH_LONG).show();
			}
		} catch (RuntimeException | IOException ex) {
			// A failed prepare or start (an unwritable path, a busy microphone) frees the recorder.
			ex.printStackTrace();
			myRecorder.release();
			myRecorder = null;
		}
	}

	@Override
	protected void onStop() {
		// A running recording is ended here so its file is finalized when the activity leaves the
		// screen.
		if (isRecording && myRecorder != null) {
			stopRecorder(null);
		}
		super.onStop();
	}

	/**
	 * view is not read, so onStop and onBackPressed pass null.
	 */
	private void stopRecorder(View view) {
		try {
			myRecorder.stop();
			Toast.makeText(getApplicationContext(), "Save Your recording...", Toast.LENGTH_SHORT).show();
		} catch (java.lang.IllegalStateException ex) {
			ex.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			// stop throws when it follows start too closely; the recorder is released all the same.
			myRecorder.release();
			myRecorder = null;
			isRecording = false;
			recording.setImageResource(R.drawable.record_btn);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On API 19 and up, applies the same full-screen flags as onResume again each time the
		// window regains focus.
		if (hasFocus && Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	@Override
	public void onBackPressed() {

		if (isRecording && myRecorder != null) {
			stopRecorder(null);
		}
		AudioPlay.release();

		// Back stops any recording and frees the shared player, then calls finish in place of the
		// default back handling.
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// super.onPause also stops the ad timer in BasicAddActivity.
		AudioPlay.PauseAudio();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
		AudioPlay.ResumeAudio(getApplicationContext());

	}

	@Override
	protected void onContentViewAdded() {
		pianoKeyboard = (PianoView) findViewById(R.id.piano_keypad);
		pianoKeyboard.setPianoKeypadListener(keypadTouchListener);
		pianoNavigator = (PianoNavigator) findViewById(R.id.piano_navigator_1);
		// The keyboard view itself listens to the navigator, so navigation events reach it
		// directly.
		pianoNavigator.setPianoNavigatorListener(pianoKeyboard);
		midiFile = findViewById(R.id.midi_file);
		showHide();
	}

	PianoView.PianoKeypadListener keypadTouchListener = new PianoView.PianoKeypadListener() {
		@Override
		public void onPressUpPianoKey(final KeySet key) {

			// stop the sound shortly after the key is released
			stopHandler.sendEmptyMessageDelayed(key.getSound(), SoundConfigurator.PIANO_SOUND_DURATION);

			// The pressed state is cleared even when the animation preference kept it from being
			// set on press.
			key.setPressed(false);
			key.invalidate();
		}

		@Override
		public void onPressDownPianoKey(final KeySet key) {

			// Playing comes first, and then any stop still pending for this sound id from an
			// earlier release is removed, so a quick re-press is not cut off. Example: a release
			// at time 0 queues a stop for PIANO_SOUND_DURATION later, and a press before then
			// removes it.
			SoundPlayer.Play(key.getSound());
			if (PrefeUtil.getInstance().getValueVibration(MainSinglePianoActivity.this)) {
				MyVib.vibration(MainSinglePianoActivity.this);
			}
			stopHandler.removeMessages(key.getSound());
			if (PrefeUtil.getInstance().getValueAnimation(MainSinglePianoActivity.this)) {
				key.setPressed(true);
			}

		}
	};

	@Override
	AppCompatActivity getmyactivity() {
		return this;
	}

	/**
	 * Each message's what field is the sound id queued by onPressUpPianoKey, and handling it stops
	 * that sound.
	 */
	Handler stopHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SoundPlayer.Stop(msg.what);
		}
	};
}
