package com.nd.hilauncherdev.theme.localtheme;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Message 2: the themes were read again; the grid takes the new adapter. */
class ThemeMessageHandler extends Handler {
	final LocalThemeManagerActivity activity;

	ThemeMessageHandler(LocalThemeManagerActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			activity.gridView.setAdapter(activity.adapter);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
