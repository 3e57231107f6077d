package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

/**
 * Loads the game centre entrance for its screen: finds, off the UI thread, whether the game
 * centre's main screen can be opened, and hands the answer to the callback on the UI thread.
 */
public class EntranceHelper {
	/** The game centre's main screen, opened from the entrance icon. */
	public static final String MAIN_ACTIVITY = "cn.dm.common.gamecenter.ui.MainActivity";

	private final Activity activity;

	public EntranceHelper(Activity activity) {
		this.activity = activity;
	}

	public static Intent mainIntent(Activity activity) {
		return new Intent().setComponent(new ComponentName(activity, MAIN_ACTIVITY));
	}

	public void load(final EntranceLoadCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean available = activity.getPackageManager().resolveActivity(mainIntent(activity), 0) != null;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onLoaded(available);
					}
				});
			}
		}).start();
	}
}
