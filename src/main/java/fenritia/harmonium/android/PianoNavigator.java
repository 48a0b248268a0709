/*
 * Provides a bar of four arrow buttons plus a miniature keyboard that together pick which
 * 10-white-key window of a 52-white-key piano is shown, storing the window's first white key in
 * mPosition. Arrow clicks go through navigate, which updates mPosition and then tells the
 * listener. The miniature PianoSetNavigator is given this object through setRoot and writes
 * mPosition directly when touched. The static PIANO_KEYS table, built once when the class loads,
 * marks which black-key slots exist so the keyboard view can hide the missing ones.
 */
package fenritia.harmonium.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PianoNavigator extends LinearLayout implements View.OnClickListener {

	PianoNavigatorListener mListener;

	/**
	 * White-key indices whose preceding black slot (2*i in PIANO_KEYS) is removed; element 0 is
	 * never assigned and stays 0, so slot 0 is removed as well.
	 */
	static int[] arrayPiano = new int[17];
	static {
		arrayPiano[1] = 2;
		arrayPiano[2] = 5;
		arrayPiano[3] = 9;
		arrayPiano[4] = 12;
		arrayPiano[5] = 16;
		arrayPiano[6] = 19;
		arrayPiano[7] = 23;
		arrayPiano[8] = 26;
		arrayPiano[9] = 30;
		arrayPiano[10] = 33;
		arrayPiano[11] = 37;
		arrayPiano[12] = 40;
		arrayPiano[13] = 44;
		arrayPiano[14] = 47;
		arrayPiano[15] = 51;
		arrayPiano[16] =  52;
	}

	public final static int NUM_OF_KEYS_ON_PIANO = 52;
	/**
	 * Starting window position; PianoSetNavigator's default pos uses it too.
	 */
	public static final int CENTER = 23;

	/**
	 * Interleaved layout: even index 2*i is the black slot before white key i, and odd index 2*i+1
	 * is white key i; the last slot, 104, is never filled by the loop and stays null.
	 */
	public static final KeySet.KeyColor[] PIANO_KEYS = new KeySet.KeyColor[NUM_OF_KEYS_ON_PIANO * 2 + 1];

	static {
		for (int i = 0; i < NUM_OF_KEYS_ON_PIANO; i++) {
			PIANO_KEYS[i * 2] = KeySet.KeyColor.Black;
			PIANO_KEYS[i * 2 + 1] = KeySet.KeyColor.White;
		}

		for (int i : arrayPiano) {
			PIANO_KEYS[i * 2] = null; // delete the key by set to null
		}
	}

	public int mPosition;

	public interface PianoNavigatorListener {
		public void onPianoKeyPadNavigated(PianoNavigator root, int position);
	}

	public PianoNavigator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PianoNavigator(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.piano_slider_navigation, this);
		findViewById(R.id.rr_arrow).setOnClickListener(this);
		findViewById(R.id.r_arrow).setOnClickListener(this);
		findViewById(R.id.f_arrow).setOnClickListener(this);
		findViewById(R.id.ff_arrow).setOnClickListener(this);

		((PianoSetNavigator) findViewById(R.id.navigator)).setRoot(this);

		navigate(CENTER );
	}

	/**
	 * During init the listener is still null, so the first move to CENTER notifies nobody.
	 */
	public void navigate(int position) {
		this.mPosition = position;
		if (mListener != null){
			mListener.onPianoKeyPadNavigated(this, mPosition);}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.rr_arrow:
			// Jumps back 10, clamped at 0; for example, 7 goes to 0.
			if (mPosition >= 10)
				navigate(mPosition - 10);
			else
				navigate(0);
			findViewById(R.id.navigator).invalidate();
			break;
		case R.id.r_arrow:
			if (mPosition > 0) {
				navigate(mPosition - 1);
			}
			findViewById(R.id.navigator).invalidate();
			break;

		case R.id.f_arrow:
			// 42 is the last start whose 10-key window ends at key 51.
			if (mPosition < 42)
				navigate(mPosition + 1);
			findViewById(R.id.navigator).invalidate();
			break;

		default:
			findViewById(R.id.navigator).invalidate();
			break;

		case R.id.ff_arrow:
			// Below 32 this jumps forward 10; otherwise it clamps at 42, so 35 goes to 42.
			if ((mPosition + 20) < NUM_OF_KEYS_ON_PIANO)
				navigate(mPosition + 10);
			else
				navigate(42);
			findViewById(R.id.navigator).invalidate();
			break;
		}

	}

	/**
	 * The listener is also handed to the miniature, so touch drags notify the same listener as
	 * arrow clicks.
	 */
	public void setPianoNavigatorListener(PianoNavigatorListener l) {
		mListener = l;
		((PianoSetNavigator) findViewById(R.id.navigator))
				.setPianoNavigatorListener(mListener);
	}
}
