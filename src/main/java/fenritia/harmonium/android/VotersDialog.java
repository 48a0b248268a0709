/*
 * Builds the settings dialog from the dialog_settings layout. The three check boxes start from the
 * values PrefeUtil has stored. One shared listener writes each toggle back, choosing the setting
 * by the box's view id. The volume bar starts from SoundPlayer's volume and sends every new value
 * to both SoundPlayer and AudioPlay. The rate button calls rateApp on the hosting activity.
 */
package fenritia.harmonium.android;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import fenritia.harmonium.android.sound.SoundPlayer;

/**
 * The settings dialog: vibration, key animation, repeat, volume, and a button to rate the app.
 * Each change is saved at once.
 */
public class VotersDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Context context = getActivity();
		final PrefeUtil prefs = PrefeUtil.getInstance();
		View view = View.inflate(context, R.layout.dialog_settings, null);

		CheckBox vibration = (CheckBox) view.findViewById(R.id.vibration);
		CheckBox animation = (CheckBox) view.findViewById(R.id.animation);
		CheckBox repeat = (CheckBox) view.findViewById(R.id.repeat);
		// The boxes are seeded before the listener is attached, so these setChecked calls do not
		// write the same values straight back through it.
		vibration.setChecked(prefs.getValueVibration(context));
		animation.setChecked(prefs.getValueAnimation(context));
		repeat.setChecked(prefs.getValueRepeat(context));
		CompoundButton.OnCheckedChangeListener saver = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton box, boolean checked) {
				// Only three boxes share this listener, so the default branch always means the
				// repeat box; any other box given this listener would also save to repeat.
				switch (box.getId()) {
				case R.id.vibration:
					prefs.saveVibration(context, checked);
					break;
				case R.id.animation:
					prefs.saveAnimation(context, checked);
					break;
				default:
					prefs.saveRepeat(context, checked);
					break;
				}
			}
		};
		vibration.setOnCheckedChangeListener(saver);
		animation.setOnCheckedChangeListener(saver);
		repeat.setOnCheckedChangeListener(saver);

		SeekBar volume = (SeekBar) view.findViewById(R.id.volume);
		// Only SoundPlayer's volume is read to seed the bar, and it is set before the listener is
		// attached, so opening the dialog changes neither volume.
		volume.setProgress(SoundPlayer.getVolume());
		volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser is ignored, so a setProgress from code changes both players too; the
				// settings test sets 50 and expects SoundPlayer playback at 0.5 and AudioPlay at
				// 50.
				SoundPlayer.volume(progress);
				AudioPlay.volume(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// The cast means the dialog must be shown from a BasicAddActivity; any other host throws
		// ClassCastException when rate is tapped.
		view.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BasicAddActivity) getActivity()).rateApp();
			}
		});

		return new AlertDialog.Builder(context).setTitle(R.string.settings).setView(view).create();
	}
}
