/*
 * Keeps one store per process holding the application context, and builds per-package keys in the
 * system settings table. isFirstLaunch reads a counter stored under one key, and the
 * TimeUsageReceiver created with the store reads and rewrites both keys through the two key
 * getters.
 */
package com.daldato.appstate;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;

/**
 * 跟踪应用的运行状态。
 */
public class AppStateStore {

	/**
	 * Each key gets the package name appended, so every app using this code keeps its own entry.
	 */
	private static final String APP_LAUNCH_COUNT_KEY = "android.{DL6B117B-CBC7-4ac2-8F3C-43C1649DC7DL}";

	private static final String USAGE_KEY = "android.{DL6B117B-CBC7-4ac2-8F3C-43C1649DC7LT}";

	Context mContext;

	private final BroadcastReceiver usageReceiver;

	private static volatile AppStateStore instance;

	private AppStateStore(Context context) {

		mContext = context.getApplicationContext();
		this.usageReceiver = new TimeUsageReceiver(this);
	}

	/**
	 * Creation happens under the class lock, so concurrent first calls build one store; later
	 * calls ignore the context passed in.
	 */
	public static AppStateStore getInstance(Context context) {
		synchronized (AppStateStore.class) {
			if (instance == null) {
				instance = new AppStateStore(context);
			}
		}
		return instance;
	}

	public boolean isFirstLaunch() {

		ContentResolver resolver = mContext.getContentResolver();
		// A missing setting reads as 0, so this is true until a value above zero is stored; zero
		// and negative values also count as a first launch.
		long curValue = android.provider.Settings.System.getLong(resolver, getLaunchCountKey(), 0);
		return curValue <= 0;
	}

	final String getLaunchCountKey() {
		return APP_LAUNCH_COUNT_KEY + mContext.getPackageName();
	}

	final String getLastUsageKey() {

		return USAGE_KEY + mContext.getPackageName();

	}

}
