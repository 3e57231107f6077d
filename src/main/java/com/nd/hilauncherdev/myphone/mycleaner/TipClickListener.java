package com.nd.hilauncherdev.myphone.mycleaner;

import android.view.View;

/** Opens the phone manager app, else offers its download. */
class TipClickListener implements View.OnClickListener {
	final MycleanerMemoryActivity activity;

	TipClickListener(MycleanerMemoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MycleanerMemoryActivity.launchOrDownload(activity);
	}
}
