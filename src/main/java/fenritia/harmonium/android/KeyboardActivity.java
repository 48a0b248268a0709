/*
 * Base keyboard screen that loads a sound bank into SoundPlayer behind a loading view with a
 * progress bar, and lets the user switch banks from a QuickAction menu. onCreate sets the subclass
 * layout and lets the subclass wire its views, then builds the menu. It then either starts loading
 * or, when the sounds are already loaded, hides the loading view, and finally starts the ads from
 * BasicAddActivity. Picking a bank stores its id in preferences and reloads through the same
 * loading path.
 */
package fenritia.harmonium.android;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import fenritia.harmonium.android.sound.SoundConfigurator;
import fenritia.harmonium.android.sound.SoundPlayer;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

public abstract class KeyboardActivity extends BasicAddActivity {
	private ProgressBar pb;
	private View loadingView;
	private PrefsManager prefsHelper;
	QuickAction quickAction;
	/**
	 * SoundPlayer callbacks: each progress report sets both the maximum and the current value, and
	 * completion hides the loading view.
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
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(getViewId());
		loadingView = findViewById(R.id.loading_view);
		onContentViewAdded();
		onCreateSoundSelectMenu();
		// Must exist before progressBgLoading, which reads the stored bank; the menu listener uses
		// it only later, on a click.
		prefsHelper = new PrefsManager(this);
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
		showBasicAd();

	}

	/**
	 * Each item's action id is a SoundConfigurator bank constant, which the click handler saves as
	 * the active bank.
	 */
	private void onCreateSoundSelectMenu() {
		ActionItem grandPianoAction = new ActionItem(
				SoundConfigurator.GRAND_PIANO, getString(R.string.snd_grand_piano));
		ActionItem electricPianoAction = new ActionItem(
				SoundConfigurator.ELECTRIC_PIANO, getString(R.string.snd_electric_piano));
		ActionItem honkyTonkAction = new ActionItem(
				SoundConfigurator.HONKY_TONK_PIANO, getString(R.string.snd_honky_tonk));
		ActionItem rhodesAction = new ActionItem(
				SoundConfigurator.RHODES, getString(R.string.snd_rhodes));
		quickAction = new QuickAction(this);
		quickAction.addActionItem(grandPianoAction);
		quickAction.addActionItem(electricPianoAction);
		quickAction.addActionItem(honkyTonkAction);
		quickAction.addActionItem(rhodesAction);
		// set listener for action item clicked

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							final int actionId) {
						prefsHelper.putInt("prefs_active_sound_bank", actionId);
						progressBgLoading();
					}

				});

	}

	private void screenShowing() {

		loadingView.setVisibility(View.GONE);

	}

	private void progressBgLoading() {
		loadingView.setVisibility(View.VISIBLE);
		pb = (ProgressBar) findViewById(R.id.progressBar);
		pb.setVisibility(View.GONE);
		pb.setVisibility(View.VISIBLE);
		pb.setProgress(0);
		// With no stored choice the bank id is 0; the sounds in use are destroyed before the
		// chosen bank loads, and soundListener reports progress back to pb.
		int activeSoundBank = prefsHelper.getInt("prefs_active_sound_bank", 0);
		SoundPlayer.Destroy();
		SoundPlayer.loadSounds(this.getApplicationContext(), soundListener,
				SoundConfigurator.getSoundConfiguration(activeSoundBank));

	}

	public void onSoundSelectClicked(View v) {
		quickAction.show(v);
	}

	protected abstract void onContentViewAdded();

	protected abstract int getViewId();
}
