/*
 * Builds two fixed file paths under the app's data directory and picks one of them by the launcher
 * setting flag.
 */
package com.nd.hilauncherdev.launcher.navigation.view;

import android.os.Environment;

import com.nd.hilauncherdev.datamodel.LauncherState;

public class NavigationFilePath {

	/**
	 * Both paths are computed once at class load, so LauncherState.getContext() must already
	 * return a context when this class is first used.
	 */
	private static final String zhFilePath = Environment.getDataDirectory()
			+ "/data/"
			+ LauncherState.getContext()
					.getPackageName()
			+ "/files/navigation.txt";

	private static final String enFilePath = Environment.getDataDirectory()
			+ "/data/"
			+ LauncherState.getContext()
					.getPackageName()
			+ "/files/navigation_en.txt";

	public static String getFilePath() {
		return LauncherState.isLauncherSettingEnabled() ? zhFilePath : enFilePath;
	}
}
