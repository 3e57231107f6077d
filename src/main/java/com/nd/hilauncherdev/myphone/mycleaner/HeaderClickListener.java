package com.nd.hilauncherdev.myphone.mycleaner;

import android.app.Activity;
import android.view.View;

/** The title closes the cleaner screen. */
class HeaderClickListener implements View.OnClickListener {
	final Activity activity;

	HeaderClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
