/*
 * Draws a miniature keyboard image and darkens everything outside the current 10-key window,
 * reading the window start from the PianoNavigator given by setRoot. Touching or dragging centers
 * the window on the touched key, writes that start into the navigator's mPosition and reports it
 * to the listener. For this reason, setRoot and setPianoNavigatorListener must both have been
 * called before the view is drawn or touched.
 */
package fenritia.harmonium.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PianoSetNavigator extends ImageView {
	public int pos;
	private PianoNavigator.PianoNavigatorListener pianoNavigatorListener;
	private PianoNavigator pianoNavigator;

	public PianoSetNavigator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PianoSetNavigator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PianoSetNavigator(Context context) {
		super(context);
		init();
	}

	private void init() {
		pos = PianoNavigator.CENTER;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint transparentLayer = new Paint();
		transparentLayer.setColor(Color.BLACK);
		transparentLayer.setAlpha(100);
		// The width scales by position/52; for example, a view 520 px wide at position 23 shades 0
		// to 230 and leaves 230 to 330 clear.
		Rect r = new Rect(0, -1, getWidth() * pianoNavigator.mPosition
				/ PianoNavigator.NUM_OF_KEYS_ON_PIANO, getHeight() + 2);
		canvas.drawRect(r, transparentLayer);
		// At 42 the window reaches the right edge, so nothing to its right is shaded.
		if (pianoNavigator.mPosition < 42) {
			canvas.drawRect(
					new Rect(getWidth() * (pianoNavigator.mPosition + 10)
							/ PianoNavigator.NUM_OF_KEYS_ON_PIANO,
							-1, getWidth(), getHeight() + 2), transparentLayer);

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {

			// Example: width 520 and x 300 give key 30, which becomes 25 so the touched key sits
			// mid-window; a key of 5 or less clamps to 0, and 47 or more clamps to 42.
			int pos = (int) (event.getX()
					* PianoNavigator.NUM_OF_KEYS_ON_PIANO / getWidth());
			if(pos>5)
			{
				if(pos<PianoNavigator.NUM_OF_KEYS_ON_PIANO-5)
					pos=pos-5;
				else
					pos=42;
			}
			else
				pos=0;
			this.pos = pos;

		}

		// For actions other than down or move, the field keeps the last position, and that
		// position is sent again.
		invalidate();
		pianoNavigator.mPosition = pos;
		pianoNavigatorListener.onPianoKeyPadNavigated(null,
				pianoNavigator.mPosition);
		return true;

	}

	public void setPianoNavigatorListener(PianoNavigator.PianoNavigatorListener l) {
		pianoNavigatorListener = l;
	}

	public void setRoot(PianoNavigator pianoNavigator) {
		this.pianoNavigator = pianoNavigator;
	}
}
