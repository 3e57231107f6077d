package com.nd.hilauncherdev.theme.localtheme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/** A theme was installed: the list is read again. */
class ThemeInstallReceiver extends BroadcastReceiver {
	final LocalThemeManagerActivity activity;

	ThemeInstallReceiver(LocalThemeManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ThreadUtil.runInBackground(new ThemeScanTask(activity));
	}
}
