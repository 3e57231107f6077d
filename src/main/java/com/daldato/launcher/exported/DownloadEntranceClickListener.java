package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.dm.common.gamecenter.ui.ManagementActivity;

/** The download entrance opens the download and update management screen. */
public class DownloadEntranceClickListener implements View.OnClickListener {
	private final Activity activity;

	public DownloadEntranceClickListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ManagementActivity.class));
	}
}
