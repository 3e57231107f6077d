package com.daldato.launcher.exported;

import android.content.pm.PackageManager;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** Whether the iWeek calendar app is installed. */
public class WeekCalendarChecker {
	public static final String PACKAGE = "me.iweek.rili";

	public static boolean isInstalled() {
		try {
			LauncherConfig.getContext().getPackageManager().getPackageInfo(PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
