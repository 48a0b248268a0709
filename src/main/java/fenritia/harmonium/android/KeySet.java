/*
 * A piano key view that holds its color, a sound id and a vertical offset, and answers whether a
 * touch point falls on it. contain builds the hit rectangle from the view bounds on its first call
 * and reuses it afterwards. equals treats two keys with the same sound id as equal.
 */
package fenritia.harmonium.android;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class KeySet extends ImageButton {
	public enum KeyColor {
		White, Black
	}
	
	private KeyColor keyColor = null;
	private int sound;
	int keyOffset = 0;
	private int playSound = 0;
	private RectF rect = null;
	
	public KeySet(Context context) {
		super(context);
		init();
	}
	
	public KeySet(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public KeySet(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	
	private void init() {
	
	}
	
	public boolean contain(float x, float y) {		
		// If this view is not visible return false;
		if (getVisibility() != View.VISIBLE)
			return false;
		
		// Once built, the rectangle is kept, so later changes to the view bounds or keyOffset do
		// not move it.
		if (rect != null) {			
			return rect.contains(x, y);
		} else {
			if (keyColor == KeyColor.White) {
				rect = new RectF(getLeft(), getTop() + keyOffset, getRight(), getBottom() + keyOffset);
				return rect.contains(x, y);
			} else {
				// Any color other than White, an unset color included, gets the narrower shape of
				// the middle half of the width, so a 40-pixel key accepts x from left+10 to
				// right-10.
				rect = new RectF(
						getLeft() + (getWidth() / 4), 
						getTop() + keyOffset, 
						getRight() - (getWidth() / 4), 
						getBottom() + keyOffset
						);
				return rect.contains(x, y);
			}
		}
	}
	
	public KeyColor getKeyColor() {
		return keyColor;
	}
	
	public int getPlaySound() {
		return playSound;
	}
	
	public int getSound() {
		return sound;
	}
	public void setKeyColor(KeyColor keyColor) {
		this.keyColor = keyColor;
	}
	
	public void setPlaySound(int playSound) {
		this.playSound = playSound;
	}
	
	public void setSound(int sound) {
		this.sound = sound;
	}
	
	public void setTopOffset(int top) {
		keyOffset = top;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof KeySet)
			return this.sound == ((KeySet) o).sound;
		else
			return super.equals(o);
	}
}
