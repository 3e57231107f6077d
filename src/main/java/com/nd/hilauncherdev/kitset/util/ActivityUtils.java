package com.nd.hilauncherdev.kitset.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

/**
 * Starting activities without crashing, and the window flags of full-screen tool screens.
 */
public class ActivityUtils {

	/**
	 * Starts intent; returns false when no activity answers it.
	 */
	public static boolean startActivitySafely(Context context, Intent intent) {
		try {
			if (!(context instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Shows the activity over the lock screen and keeps the screen on.
	 */
	public static void prepareWindow(Activity activity) {
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Lays the window out under a translucent status bar.
	 */
	public static void refreshWindow(Activity activity) {
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}
}
