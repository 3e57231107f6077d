package com.nd.hilauncherdev.myphone.battery.util;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * Reads ACTION_BATTERY_CHANGED intents and splits durations for display.
 */
public class BatteryUtils {

	public static boolean isCharging(Intent intent) {
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
	}

	/**
	 * Splits a duration into {hour tens, hour units, minute tens, minute units}, e.g. 95 minutes
	 * gives {0, 1, 3, 5}.
	 */
	public static int[] getTimeDigits(long millis) {
		long minutes = millis / 60000L;
		int hours = (int) Math.min(99, minutes / 60);
		int mins = (int) (minutes % 60);
		return new int[] { hours / 10, hours % 10, mins / 10, mins % 10 };
	}
}
