package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** Turns the week calendar notification off (the launcher's notify bar switch) and closes the screen. */
public class WeekNotificationSettingClickListener implements View.OnClickListener {
	private final Activity activity;

	public WeekNotificationSettingClickListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.getSharedPreferences("hilauncher_notify", Context.MODE_PRIVATE).edit()
				.putBoolean("notify_bar_switch", false).commit();
		activity.finish();
	}
}
