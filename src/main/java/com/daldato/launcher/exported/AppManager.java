package com.daldato.launcher.exported;

import android.content.Context;

/**
 * The game centre's record of the user's actions (entries, downloads, searches).
 */
public class AppManager {
	private static AppManager instance;
	private final Context context;

	private AppManager(Context context) {
		this.context = context;
	}

	public static synchronized AppManager getInstance(Context context) {
		if (instance == null) {
			instance = new AppManager(context.getApplicationContext());
		}
		return instance;
	}

	public void record(String action) {
		StatisticsAgent.getInstance(context).onEvent("action_" + action);
	}
}
