/*
 * Stores three on/off settings (repeat, vibration, animation) as booleans in the private
 * shared-preferences file named PREFS_NAME, through one shared instance. Each save opens the file,
 * writes one key and commits synchronously. Each getter reads one key and returns true when that
 * key has never been saved. The instance holds no state, and every call looks the file up through
 * the Context it is passed.
 */
package fenritia.harmonium.android;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefeUtil {
	/**
	 * The instance is created eagerly when the class loads, and the private constructor keeps it
	 * the only one.
	 */
	private static PrefeUtil _instance = new PrefeUtil() ;
	public static PrefeUtil getInstance(){
		return _instance ;
	}
	
	private PrefeUtil(){
	}
	public static final String PREFS_NAME = "AOP_PREFS";
	public static final String KEY_REPEAT = "RepetActive";
	public static final String KEY_VIBRATION = "vibrationActive";
	public static final String KEY_ANIMATION = "AnimationAcvite";

	public void saveRepeat(Context context, boolean isActiveRepeat) {// save status whether user does active repeat or not
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(KEY_REPEAT, isActiveRepeat);
		// commit writes synchronously; its boolean success result is ignored.
		editor.commit();
	}

	public boolean getValueRepeat(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// The default of true means repeat counts as on until the user turns it off; the other two
		// getters follow the same rule.
		return settings.getBoolean(KEY_REPEAT, true);
	}

	public void saveVibration(Context context, boolean isActiveVibration) {//save status whether user does active vibration or not
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(KEY_VIBRATION, isActiveVibration);

		editor.commit();
	}

	public boolean getValueVibration(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getBoolean(KEY_VIBRATION, true);
	}

	public void saveAnimation(Context context, boolean isActiveAnimation) {//save status whether user does active animation or not
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(KEY_ANIMATION, isActiveAnimation);
		editor.commit();
	}

	public boolean getValueAnimation(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getBoolean(KEY_ANIMATION, true);
	}

	
}
