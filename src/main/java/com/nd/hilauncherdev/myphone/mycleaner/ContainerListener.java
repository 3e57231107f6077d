package com.nd.hilauncherdev.myphone.mycleaner;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The bar's clean button: ends the ticked apps, then message 2 shows the result. */
class ContainerListener implements View.OnClickListener {
	final MycleanerMemoryActivity activity;

	ContainerListener(MycleanerMemoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final List items = new ArrayList(activity.adapter.getFilteredItems());
		if (items.isEmpty()) {
			return;
		}
		activity.progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (Object item : items) {
					activity.memoryCleaner.kill(activity, (com.nd.hilauncherdev.myphone.mycleaner.helper.CpuUsageProvider.CleanItem) item);
				}
				activity.uiHandler.sendEmptyMessage(2);
			}
		}).start();
	}
}
