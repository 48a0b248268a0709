package fenritia.harmonium.android;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import fenritia.harmonium.android.sound.SoundConfigurator;
import fenritia.harmonium.android.sound.SoundPlayer;

import net.londatiga.android.ActionPopop;
import net.londatiga.android.PianoItemOnAction;

public abstract class KeyboardActivity extends BasicAddActivity {
	private ProgressBar pb;
	private View lodeView;
	private PrefsManager prefsHelper;
	ActionPopop actionQuick;
	/**
	 * Loads are started only from progressBgLoading, which assigns pb before starting one.
	 */
	private SoundPlayer.SoundLoadListener soundListener = new SoundPlayer.SoundLoadListener() {
		@Override
		public void onLoadingComplete() {
			screenShowing();
		}

		@Override
		public void onLoadingError() {
			Toast.makeText(KeyboardActivity.this,
					"Error while loading sounds! Please contact us",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onLoadingProgress(int loadTotal, int loadProgress) {
			pb.setMax(loadTotal);
			pb.setProgress(loadProgress);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hardware volume keys control the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(getViewId());
		lodeView = findViewById(R.id.loading_view);
		onContentViewAdded();
		onCreateSoundSelectMenu();
		// Must exist before progressBgLoading reads the stored sound bank.
		prefsHelper = new PrefsManager(this);
		// SoundPlayer keeps its state statically, so a recreated activity skips reloading.
		if (!SoundPlayer.areSoundsLoaded()) {
			progressBgLoading();
		} else {
			screenShowing();
		}
		initApp();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Tries an ad as soon as the screen is created.
		ShowBasicAdd();

	}

	private void onCreateSoundSelectMenu() {
		// The first argument is the action id stored as the active sound bank. That id, not the
		// list order, picks the configuration.
		PianoItemOnAction electricAction = new PianoItemOnAction(
				1, getString(R.string.snd_grand_piano));
		PianoItemOnAction nylonAction = new PianoItemOnAction(
				0, getString(R.string.snd_electric_piano));
		PianoItemOnAction rhodesAction = new PianoItemOnAction(
				2, getString(R.string.snd_honky_tonk));
		PianoItemOnAction whistleAction = new PianoItemOnAction(
				3, getString(R.string.snd_rhodes));
		actionQuick = new ActionPopop(this);
		actionQuick.addActionItem(electricAction);
		actionQuick.addActionItem(nylonAction);
		actionQuick.addActionItem(rhodesAction);
		actionQuick.addActionItem(whistleAction);
		// set listnener for action item clicked

		actionQuick
				.setOnActionItemClickListener(new ActionPopop.OnActionItemClickListener() {
					@Override
					public void onItemClick(ActionPopop source, int pos,
							final int actionId) {
						prefsHelper.putInt("prefs_active_sound_bank", actionId);
						progressBgLoading();
					}

				});

	}

	private void screenShowing() {

		lodeView.setVisibility(View.GONE);

	}

	private void progressBgLoading() {
		lodeView.setVisibility(View.VISIBLE);
		pb = (ProgressBar) findViewById(R.id.progressBar);
		pb.setVisibility(View.GONE);
		pb.setVisibility(View.VISIBLE);
		pb.setProgress(0);
		int activeSoundBank = prefsHelper.getInt("prefs_active_sound_bank", 0);
		// The current sounds are released before the chosen bank is loaded.
		SoundPlayer.Destroy();
		SoundPlayer.loadSounds(this.getApplicationContext(), soundListener,
				SoundConfigurator.getSoundConfiguration(activeSoundBank));

	}

	public void onSoundSelectClicked(View v) {
		actionQuick.show(v);
	}

	protected abstract void onContentViewAdded();

	protected abstract int getViewId();
}
