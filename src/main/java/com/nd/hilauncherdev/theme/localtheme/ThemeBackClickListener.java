package com.nd.hilauncherdev.theme.localtheme;

import android.view.View;

/** The title's back button closes the screen. */
class ThemeBackClickListener implements View.OnClickListener {
	final LocalThemeManagerActivity activity;

	ThemeBackClickListener(LocalThemeManagerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
