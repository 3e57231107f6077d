package com.nd.hilauncherdev.menu.personal.lucky;

import android.content.Context;
import android.content.SharedPreferences;

/** The lucky wheel's stored values (the "lucky" preferences). */
final class LuckyPreferences {

	private final SharedPreferences prefs;

	private LuckyPreferences(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("lucky", Context.MODE_PRIVATE);
	}

	static LuckyPreferences getInstance(Context context) {
		return new LuckyPreferences(context);
	}

	String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
