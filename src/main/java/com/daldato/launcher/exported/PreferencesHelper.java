package com.daldato.launcher.exported;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game centre's saved values (the update count "num", ...).
 */
public class PreferencesHelper {
	private static PreferencesHelper instance;
	private final SharedPreferences prefs;

	private PreferencesHelper(Context context) {
		prefs = context.getSharedPreferences("gamecenter", Context.MODE_PRIVATE);
	}

	public static synchronized PreferencesHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PreferencesHelper(context.getApplicationContext());
		}
		return instance;
	}

	public int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}
}
