package com.nd.hilauncherdev.myphone.mycleaner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** 1 list loaded, 2 one app ended, 3 all ended, 4 CPU use read. */
class DepthCleanHandler extends Handler {
	final DepthCleanActivity activity;

	DepthCleanHandler(DepthCleanActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		DepthCleanActivity a = activity;
		switch (msg.what) {
			case 1:
				if (a.progressDialog.isShowing()) {
					a.progressDialog.dismiss();
				}
				a.adapter.setItems(a.items);
				a.adapter.notifyDataSetChanged();
				a.dataView.setVisibility(View.GONE);
				a.noDataView.setVisibility(a.items == null || a.items.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			case 2:
				a.setResult(Activity.RESULT_OK);
				a.loadItems();
				break;
			case 3:
				if (a.progressDialog.isShowing()) {
					a.progressDialog.dismiss();
				}
				a.setResult(Activity.RESULT_OK);
				a.items = null;
				a.adapter.setItems(null);
				a.adapter.notifyDataSetChanged();
				a.cleanFinishView.setVisibility(View.VISIBLE);
				break;
			case 4:
				a.adapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}
}
