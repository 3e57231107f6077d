package com.nd.hilauncherdev.theme.localtheme;

/** Reads the local themes off the UI thread. */
class ThemeScanTask implements Runnable {
	final LocalThemeManagerActivity activity;

	ThemeScanTask(LocalThemeManagerActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.loadThemes();
	}
}
