package com.nd.hilauncherdev.menu.personal.lucky;

import android.content.Context;
import android.content.SharedPreferences;

/** The lucky wheel's stored values (the "lucky" preferences). */
final class LuckyPreferences {

	private static LuckyPreferences instance;

	private final SharedPreferences prefs;

	private LuckyPreferences(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("lucky", Context.MODE_PRIVATE);
	}

	static synchronized LuckyPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new LuckyPreferences(context);
		}
		return instance;
	}

	String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
