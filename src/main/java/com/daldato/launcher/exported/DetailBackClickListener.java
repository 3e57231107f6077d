package com.daldato.launcher.exported;

import android.app.Activity;
import android.view.View;

/** The detail screen's back button goes back as the back key does (handing back the download). */
public class DetailBackClickListener implements View.OnClickListener {
	private final Activity activity;

	public DetailBackClickListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}
}
