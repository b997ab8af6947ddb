/*
 * Lazily builds one wrapper around the private "config" preferences file and reads or writes
 * string values there.
 */
package sun.geoffery.securitymagazineuser.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One instance over the app's shared preferences.
 */
public class SharedUtil {
	private static SharedUtil instance;
	private SharedPreferences preferences;

	private SharedUtil(Context context) {
		// Taking the application context keeps the singleton from holding an activity.
		preferences = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static synchronized SharedUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SharedUtil(context);
		}
		return instance;
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// apply writes to disk in the background, and the new value is readable at once.
		preferences.edit().putString(key, value).apply();
	}
}
