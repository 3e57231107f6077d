package com.nd.hilauncherdev.myphone.mycleaner;

import android.view.View;

/** Opens the phone manager app, else offers its download. */
class TabClickListener implements View.OnClickListener {
	final DepthCleanActivity activity;

	TabClickListener(DepthCleanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MycleanerMemoryActivity.launchOrDownload(activity);
	}
}
