package com.daldato.launcher.exported;

import android.content.Intent;
import android.view.View;

import me.iweek.calendar.notificationweekviews.LeadDownActivity;

/** Downloads (or installs) the app the lead screen was opened for: extras url, name, icon, file. */
public class InstallClickListener implements View.OnClickListener {
	private final LeadDownActivity activity;

	public InstallClickListener(LeadDownActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = activity.getIntent();
		String url = intent.getStringExtra("url");
		if (url != null) {
			activity.startDownload(url, intent.getStringExtra("name"), intent.getStringExtra("icon"), intent.getStringExtra("file"));
		}
	}
}
