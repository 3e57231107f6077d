package com.nd.hilauncherdev.myphone.mycleaner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** 1 list loaded, 2 clean done, 3 CPU use read, 4 list reloaded. */
class UiHandler extends Handler {
	final MycleanerMemoryActivity activity;

	UiHandler(MycleanerMemoryActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.adapter.setItems(activity.dataList);
				activity.adapter.notifyDataSetChanged();
				activity.loadingView.setVisibility(View.GONE);
				activity.updateEmptyState();
				break;
			case 2:
				activity.progressDialog.dismiss();
				activity.showCleanResult();
				activity.reloadMemoryItems();
				break;
			case 3:
				activity.adapter.notifyDataSetChanged();
				break;
			case 4:
				activity.adapter.setItems(activity.dataList);
				activity.adapter.notifyDataSetChanged();
				if (activity.finishView.getVisibility() != View.VISIBLE) {
					activity.updateEmptyState();
				}
				break;
			default:
				break;
		}
	}
}
