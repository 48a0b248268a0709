/*
 * Shows 21 on-screen keys (11 black, 10 white) as a sliding view over the full piano, and turns
 * multi-touch on one overlay area into press-down and press-up events for a listener. Navigation
 * events set which keys are visible, which sound each key plays and the octave labels under the
 * white keys. onTouch keeps pianoPressedKeys as the set of keys held after the last event and
 * compares each new pointer scan against it. This way a key is reported down when it is first
 * touched and up when no pointer remains on it.
 */
package fenritia.harmonium.android;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import fenritia.harmonium.android.sound.SoundConfigurator;

import java.util.ArrayList;

public class PianoView extends FrameLayout implements PianoNavigator.PianoNavigatorListener,
		View.OnTouchListener {

	static final int[] PIANO_WHITE_KEY_IDS = new int[] { R.id.btn_key_1,
			R.id.btn_key_2, R.id.btn_key_3, R.id.btn_key_4, R.id.btn_key_5,
			R.id.btn_key_6, R.id.btn_key_7, R.id.btn_key_8, R.id.btn_key_9,
			R.id.btn_key_10 };

	static final int[] PIANO_BLACK_KEY_ID = { R.id.btn_blackkey_1,
			R.id.btn_blackkey_2, R.id.btn_blackkey_3, R.id.btn_blackkey_4,
			R.id.btn_blackkey_5, R.id.btn_blackkey_6, R.id.btn_blackkey_7,
			R.id.btn_blackkey_8, R.id.btn_blackkey_9, R.id.btn_blackkey_10,
			R.id.btn_blackkey_11 };

	static final int NUMBER_OF_KEY_ON_FRONT = PIANO_BLACK_KEY_ID.length
			+ PIANO_WHITE_KEY_IDS.length;// 11+10

	static final int[] PIANO_LABEL_IDS = new int[] { R.id.label1, R.id.label2,
			R.id.label3, R.id.label4, R.id.label5, R.id.label6, R.id.label7,
			R.id.label8, R.id.label9, R.id.label10 };

	ImageView touchArea;
	/**
	 * Slots alternate black (even) and white (odd), matching the PIANO_KEYS layout so that index
	 * position*2+i lines up with slot i.
	 */
	KeySet[] mKeys = new KeySet[NUMBER_OF_KEY_ON_FRONT];

	public static interface PianoKeypadListener {
		public void onPressDownPianoKey(KeySet key);

		public void onPressUpPianoKey(KeySet key);
	}

	public PianoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private int[] capColors = new int[] { R.color.color1, R.color.color2,
			R.color.color3, R.color.color4, R.color.color5, R.color.color6,
			R.color.color7, R.color.color8, R.color.color9, };
	private String[] capNameLists = new String[] { "C", "D", "E", "F", "G",
			"A", "B", };

	public PianoView(Context context) {
		super(context);
		init(context);
	}

	PianoKeypadListener pianoPadListener = null;
	ArrayList<KeySet> pianoPressedKeys = null;

	/**
	 * Black keys are searched first, so a point inside both a black and a white key resolves to
	 * the black one; the method returns null when no key contains the point.
	 */
	private KeySet findKeyByCoordinate(float x, float y) {

		for (KeySet key : mKeys) {
			if (key.getKeyColor() == KeySet.KeyColor.Black && key.contain(x, y)) {
				return key;
			}
		}

		for (KeySet key : mKeys) {
			if (key.getKeyColor() == KeySet.KeyColor.White && key.contain(x, y)) {
				return key;
			}
		}

		return null;
	}

	public PianoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.keybord_piano_view, this);

		for (int i = 0; i < PIANO_BLACK_KEY_ID.length; i++) {
			mKeys[i * 2] = (KeySet) findViewById(PIANO_BLACK_KEY_ID[i]);
			mKeys[i * 2].setKeyColor(KeySet.KeyColor.Black);
			mKeys[i * 2].setClickable(false);
		}

		for (int i = 0; i < PIANO_WHITE_KEY_IDS.length; i++) {
			mKeys[i * 2 + 1] = (KeySet) findViewById(PIANO_WHITE_KEY_IDS[i]);
			mKeys[i * 2 + 1].setKeyColor(KeySet.KeyColor.White);
			mKeys[i * 2 + 1].setClickable(false);
		}

		// These are provisional sounds; the onPianoKeyPadNavigated call below replaces them from
		// KEY_INDEX.
		for (int i = 0; i < mKeys.length; i++) {
			mKeys[i].setSound(i);
		}

		touchArea = (ImageView) findViewById(R.id.key_touch_area);
		touchArea.setOnTouchListener(this);

		if (pianoPressedKeys == null)
			pianoPressedKeys = new ArrayList<KeySet>();

		pianoPressedKeys.clear();

		// Sets visibility, sounds and labels for the starting window before any navigator event
		// arrives.
		onPianoKeyPadNavigated(null, PianoNavigator.CENTER);

	}

	/**
	 * Passes this view's top to each key; call it after layout, because getTop() returns 0 before
	 * then.
	 */
	public void doMeasure() {
		for (int i = 0; i < mKeys.length; i++) {
			mKeys[i].setTopOffset(getTop());
		}
	}

	@Override
	public void onPianoKeyPadNavigated(PianoNavigator root, int position) {

		// Example: position 23 gives index 46, and slot 0 reads PIANO_KEYS[46], which is null, so
		// the first black key is hidden.
		int index = position * 2;
		for (int i = 0; i < NUMBER_OF_KEY_ON_FRONT; i++) {
			boolean visible = PianoNavigator.PIANO_KEYS[index + i] != null;
			mKeys[i].setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

			if (index + i < PianoNavigator.PIANO_KEYS.length)
				mKeys[i].setSound(SoundConfigurator.KEY_INDEX[index + i]);
		}

		// place the label
		for (int i = 0; i < 10; i++) {
			String s;
			int pitch;
			// White keys 0, 1 and 51 fall outside the repeating C-to-B pattern, so they are
			// labelled directly.
			if (position + i == 0) {
				pitch = 0;
				s = "A0";
			} else if (position + i == 1) {
				pitch = 0;
				s = "B0";
			} else if (position + i == 51) {
				pitch = 8;
				s = "C8";
			} else {
				// Otherwise the octave number changes at each C; for n=23, pitch is 28/7=4 and the
				// name index is 21%7=0, giving C4. Pitch stays between 0 and 8, which fits the
				// nine entries in capColors.
				pitch = (position + i + 5) / 7;
				s = capNameLists[(position + i - 2) % 7] + pitch;
			}
			TextView label = (TextView) findViewById(PIANO_LABEL_IDS[i]);
			label.setText(s);
			label.setTextColor(getResources().getColor(capColors[pitch]));
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int rawAction = event.getAction();
		// The mask drops the pointer index that pointer events carry.
		int action = rawAction & MotionEvent.ACTION_MASK;
		ArrayList<KeySet> newPianoPressedKeys = new ArrayList<KeySet>();
		if (action != MotionEvent.ACTION_DOWN
				&& action != MotionEvent.ACTION_POINTER_DOWN
				&& action != MotionEvent.ACTION_MOVE) {
			Log.e("n3", String.valueOf(pianoPressedKeys.size()) + " " + String.valueOf(action));
			// Lifting any finger releases every held key; keys still under other fingers are
			// reported down again on the next MOVE rescan.
			if (action == MotionEvent.ACTION_UP || action==MotionEvent.ACTION_POINTER_UP) {
				// i never increases, so the loop drains the list from the front until it is empty.
				for (int i = 0; i < pianoPressedKeys.size();) {
					if (pianoPadListener != null) {
						Log.e("uppp",
								String.valueOf(pianoPressedKeys.size()) + " "
										+ String.valueOf(action));
						pianoPadListener.onPressUpPianoKey(pianoPressedKeys
								.get(0));
					}
					pianoPressedKeys.remove(0);

				}
				return true;
			}
			Log.e("upppxx", String.valueOf(pianoPressedKeys.size()) + " "
					+ String.valueOf(action));
			// For ACTION_OUTSIDE, only the oldest pressed key is released. Any other
			// action not handled here falls through to the rescan below.
			if (rawAction == MotionEvent.ACTION_OUTSIDE && pianoPressedKeys.size() > 0) {
				if (pianoPadListener != null) {
					Log.e("uppp",
							String.valueOf(pianoPressedKeys.size()) + " "
									+ String.valueOf(action));
					pianoPadListener.onPressUpPianoKey(pianoPressedKeys.get(0));
				}
				pianoPressedKeys.remove(0);
				return true;
			}
		}

		KeySet temp = null;
		// Only keys missing from the previous set are reported down, but every key found is added
		// to the new set.
		for (int i = 0; i < event.getPointerCount(); i++) {
			temp = findKeyByCoordinate(event.getX(i), event.getY(i));
			if (temp != null) {
				if (!pianoPressedKeys.contains(temp)) {
					if (pianoPadListener != null) {
						pianoPadListener.onPressDownPianoKey(temp);
						Log.e("loop",
								String.valueOf(pianoPressedKeys.size())
										+ " " + String.valueOf(action));
					}
				}
				newPianoPressedKeys.add(temp);
			}
		}
		// Drains the old set and reports up for each key that no pointer covers any more.
		for (int i = 0; i < pianoPressedKeys.size();) {
			if (!newPianoPressedKeys.contains(pianoPressedKeys.get(0))) {
				Log.e("upppxx2",
						String.valueOf(pianoPressedKeys.size()) + " "
								+ String.valueOf(action));
				if (pianoPadListener != null) {
					pianoPadListener.onPressUpPianoKey(pianoPressedKeys.get(0));
				}
			}
			pianoPressedKeys.remove(0);

		}

		// The copy becomes the held set that the next event is compared against.
		pianoPressedKeys = (ArrayList<KeySet>) newPianoPressedKeys.clone();

		return true;
	}

	public void setPianoKeypadListener(PianoKeypadListener l) {
		pianoPadListener = l;
	}
}
