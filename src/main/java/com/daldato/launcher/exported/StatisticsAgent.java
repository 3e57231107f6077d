package com.daldato.launcher.exported;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game centre's event counts, kept on the device.
 */
public class StatisticsAgent {
	private static StatisticsAgent instance;
	private final SharedPreferences prefs;

	private StatisticsAgent(Context context) {
		prefs = context.getSharedPreferences("gamecenter_stats", Context.MODE_PRIVATE);
	}

	public static synchronized StatisticsAgent getInstance(Context context) {
		if (instance == null) {
			instance = new StatisticsAgent(context.getApplicationContext());
		}
		return instance;
	}

	public void onEvent(String event) {
		prefs.edit().putInt(event, prefs.getInt(event, 0) + 1).commit();
	}
}
