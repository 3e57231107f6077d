package com.nd.hilauncherdev.myphone.mycleaner;

import android.view.View;

import com.nd.hilauncherdev.myphone.mycleaner.helper.CpuUsageProvider.CleanItem;

import java.util.ArrayList;
import java.util.List;

/** Ends every listed app (message 3 when done). */
class CleanButtonClickListener implements View.OnClickListener {
	final DepthCleanActivity activity;

	CleanButtonClickListener(DepthCleanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final List items = new ArrayList(activity.adapter.visibleItems);
		activity.progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (Object item : items) {
					activity.cleaner.kill(activity, (CleanItem) item);
				}
				activity.handler.sendEmptyMessage(3);
			}
		}).start();
	}
}
