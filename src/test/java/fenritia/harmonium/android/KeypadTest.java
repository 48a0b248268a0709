/*
 * Robolectric tests of the keypad. AppTest.touch sends multi-finger events to the touch area, and
 * each test checks the SoundPool playbacks (which sample, at what rate), the keys' pressed state,
 * the vibrator and the activity's stopHandler. The second test covers which key takes a touch on a
 * hidden or narrow black key. The third moves the ten-white-key window with the arrows and the
 * strip, checks the labels, and reads back the strip's pixels. NATIVE graphics mode makes draw
 * produce real pixels for that check.
 */
package fenritia.harmonium.android;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.shadows.ShadowVibrator;

/** Playing keys and moving the keyboard window. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeypadTest extends AppTest {
	/** Rates of C4 and C#4 on the electric piano: its A3 sample three and four semitones up. */
	static final float C4 = 1.1892073f, C_SHARP_4 = 1.2599218f;

	ShadowVibrator vibrator() {
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
	}

	List<Playback> a3Played() throws Exception {
		// C4 and C#4 are both played from the ep_a3 sample, so this list holds the playbacks of
		// both keys in order.
		return pool().getResourcePlaybacks(R.raw.ep_a3);
	}

	@Test
	public void keysPlayAtTheirPitchAndFollowTheSettings() throws Exception {
		startAndLoad();
		KeySet c4 = find(R.id.btn_key_1), cSharp4 = find(R.id.btn_blackkey_2);
		float[] white = middle(c4), black = middle(cSharp4);

		// With vibration and animation off, a press still plays, but the key is not shown pressed
		// and nothing vibrates.
		PrefeUtil.getInstance().saveVibration(activity, false);
		PrefeUtil.getInstance().saveAnimation(activity, false);
		touch(ACTION_DOWN, white);
		assertEquals(C4, a3Played().get(0).rate, 0f);
		assertFalse(c4.isPressed());
		assertFalse(vibrator().isVibrating());
		touch(ACTION_UP, white);

		PrefeUtil.getInstance().saveVibration(activity, true);
		PrefeUtil.getInstance().saveAnimation(activity, true);
		touch(ACTION_DOWN, white);
		// The pointer index sits in the action's bits above 8, so this is a second finger going
		// down on the black key while the first stays on the white key.
		touch(ACTION_POINTER_DOWN | (1 << 8), white[0], white[1], black[0], black[1]);
		// Three playbacks: one from the first round, one from the new white press, and one for
		// C#4. The held white key is not played again when the second finger lands.
		assertEquals(3, a3Played().size());
		assertEquals(C_SHARP_4, a3Played().get(2).rate, 0f);
		assertTrue(c4.isPressed() && cSharp4.isPressed());
		assertTrue(vibrator().isVibrating());
		assertEquals(200, vibrator().getMilliseconds());

		// A release stops the key 200 ms later; a new press within that time keeps it sounding.
		touch(ACTION_UP, white[0], white[1], black[0], black[1]);
		assertFalse(c4.isPressed() || cSharp4.isPressed());
		idleFor(199);
		assertTrue(activity.stopHandler.hasMessages(c4.getSound()));
		touch(ACTION_DOWN, white);
		// Pressing C4 again before its stop runs removes the pending message, so the sound keeps
		// going.
		assertFalse(activity.stopHandler.hasMessages(c4.getSound()));
		idleFor(1);
		assertFalse(activity.stopHandler.hasMessages(cSharp4.getSound()));
	}

	@Test
	public void hiddenKeysAndTheOuterQuartersOfBlackKeysLeaveTheTouchToTheWhiteKey() throws Exception {
		startAndLoad();
		// At the starting window this black key slot is invisible, so a touch on it must go to the
		// white key beneath it.
		View hidden = find(R.id.btn_blackkey_1);
		assertEquals(View.INVISIBLE, hidden.getVisibility());
		touch(ACTION_DOWN, middle(hidden));
		touch(ACTION_UP, middle(hidden));

		View cSharp4 = find(R.id.btn_blackkey_2);
		// A touch one eighth of the way into C#4 falls in its outer quarter, so it is expected to
		// play C4, giving two C4 playbacks in all.
		touch(ACTION_DOWN, cSharp4.getLeft() + cSharp4.getWidth() / 8f, middle(cSharp4)[1]);
		assertEquals(2, a3Played().size());
		assertEquals(C4, a3Played().get(0).rate, 0f);
		assertEquals(C4, a3Played().get(1).rate, 0f);
	}

	@Test
	public void arrowsAndTheStripMoveTheWindowAndTheKeysFollow() throws Exception {
		startAndLoad();
		PianoNavigator navigator = find(R.id.piano_navigator_1);
		PianoSetNavigator strip = find(R.id.navigator);
		int[] arrows = { R.id.ff_arrow, R.id.ff_arrow, R.id.f_arrow, R.id.r_arrow, R.id.rr_arrow,
				R.id.rr_arrow, R.id.rr_arrow, R.id.rr_arrow, R.id.rr_arrow, R.id.r_arrow };
		// ff and rr move the window ten keys, f and r move it one, and it is clamped to 0..42
		// because the strip has 52 white keys and the window shows 10. From the start, ff gives
		// 33, the next ff hits 42, and the last rr and r stay at 0.
		int[] positions = { 33, 42, 42, 41, 31, 21, 11, 1, 0, 0 };
		for (int i = 0; i < arrows.length; i++) {
			shadowOf(strip).clearWasInvalidated();
			find(arrows[i]).performClick();
			assertEquals(positions[i], navigator.mPosition);
			assertTrue("strip redrawn", shadowOf(strip).wasInvalidated());
		}
		assertEquals("A0", this.<TextView>find(R.id.label1).getText().toString());
		assertEquals("C1", this.<TextView>find(R.id.label3).getText().toString());
		assertEquals(View.INVISIBLE, find(R.id.btn_blackkey_1).getVisibility());
		assertEquals(View.VISIBLE, find(R.id.btn_blackkey_2).getVisibility());
		press(R.id.btn_key_1);
		// At window 0, key 1 plays h1 at its own rate 1.0.
		assertEquals(1.0f, pool().getResourcePlaybacks(R.raw.h1).get(0).rate, 0f);

		// The strip is 52 white keys wide, so a touch at n.5 key widths lands in the middle of key
		// n.
		float keyWidth = strip.getWidth() / 52f;
		// Touching key 30 moves the window to start at 25, E4. Key 2 clamps to 0 and key 50 clamps
		// to 42, which puts C8 on the last label.
		assertEquals(25, drag(strip, 30.5f * keyWidth));
		assertEquals("E4", this.<TextView>find(R.id.label1).getText().toString());
		assertEquals(0, drag(strip, 2 * keyWidth));
		assertEquals(42, drag(strip, 50 * keyWidth));
		assertEquals("C8", this.<TextView>find(R.id.label10).getText().toString());
		find(R.id.r_arrow).performClick();
		assertEquals(41, navigator.mPosition);

		// The strip shades the keys outside the window, here 41..50.
		Bitmap drawn = Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888);
		strip.draw(new Canvas(drawn));
		int y = strip.getHeight() / 2;
		assertTrue(Color.red(drawn.getPixel((int) (40.5f * keyWidth), y)) < 200);
		assertTrue(Color.red(drawn.getPixel((int) (45.5f * keyWidth), y)) > 240);
		assertTrue(Color.red(drawn.getPixel((int) (51.5f * keyWidth), y)) < 200);
	}

	int drag(View strip, float x) {
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN on the strip is enough to move the window; no move or up event is
		// sent.
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now, ACTION_DOWN, x, strip.getHeight() / 2f, 0));
		return ((PianoNavigator) find(R.id.piano_navigator_1)).mPosition;
	}
}
