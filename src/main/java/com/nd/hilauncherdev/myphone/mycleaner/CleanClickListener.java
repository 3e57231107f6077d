package com.nd.hilauncherdev.myphone.mycleaner;

import android.view.View;

import com.nd.hilauncherdev.myphone.mycleaner.helper.CpuUsageProvider.CleanItem;

/** Ends one app, then reloads the list (message 2). */
class CleanClickListener implements View.OnClickListener {
	final DepthCleanActivity.ItemAdapter adapter;
	final CleanItem item;

	CleanClickListener(DepthCleanActivity.ItemAdapter adapter, CleanItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		final DepthCleanActivity activity = (DepthCleanActivity) v.getContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				activity.cleaner.kill(activity, item);
				activity.handler.sendEmptyMessage(2);
			}
		}).start();
	}
}
