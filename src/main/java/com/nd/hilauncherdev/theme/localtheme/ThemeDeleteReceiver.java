package com.nd.hilauncherdev.theme.localtheme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The detail screen is deleting a theme (extra "themeId"): the grid checks it on its next resume. */
class ThemeDeleteReceiver extends BroadcastReceiver {
	final LocalThemeManagerActivity activity;

	ThemeDeleteReceiver(LocalThemeManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String themeId = intent.getStringExtra("themeId");
		if (themeId != null && !activity.pendingPackages.contains(themeId)) {
			activity.pendingPackages.add(themeId);
		}
	}
}
