package com.nd.hilauncherdev.myphone.mycleaner;

import android.content.Intent;
import android.view.View;

/** Opens the deep clean; its result (something cleaned) refreshes this list. */
class DepthCleanClickListener implements View.OnClickListener {
	final MycleanerMemoryActivity activity;

	DepthCleanClickListener(MycleanerMemoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.needRefresh = true;
		activity.startActivityForResult(new Intent(activity, DepthCleanActivity.class), 1);
	}
}
