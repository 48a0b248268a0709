/*
 * Wraps a private preferences file named after the package plus "_settings" for integer values,
 * keeping one editor for the object's lifetime and committing each put immediately.
 */
package fenritia.harmonium.android;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

	SharedPreferences settings;
	SharedPreferences.Editor settingsEditor;

	public PrefsManager(Context context) {
		super();
		String prefsName = context.getPackageName() + "_settings";
		settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		settingsEditor = settings.edit();
	}

	public void putInt(String key, int value) {
		settingsEditor.putInt(key, value);
		settingsEditor.commit();
	}

	public int getInt(String key, int defaultValue) {
		return settings.getInt(key, defaultValue);
	}

}
