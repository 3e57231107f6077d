/*
 * Worker job for a retry: reloads drawer data through DrawerDataManager, then refills the drawer
 * model from a fresh app list.
 */
package com.nd.hilauncherdev.drawer.helper;

import android.content.Context;

import com.nd.hilauncherdev.app.AppListManager;
import com.nd.hilauncherdev.drawer.data.DrawerDataManager;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;

import java.util.List;

class RetryLoadTask implements Runnable {

	private final Context context;
	private final DrawerMainView view;
	final RetryClickListener listener;

	RetryLoadTask(RetryClickListener listener, Context context, DrawerMainView view) {
		this.listener = listener;
		this.context = context;
		this.view = view;
	}

	@Override
	public void run() {
		try {
			DrawerDataManager.reloadData(context);
			List items = view.getAppModel().getItems();
			items.clear();
			items.addAll(view.convertItems(AppListManager.getInstance().loadApps(context, true)));
		} catch (Exception excep) {
			excep.printStackTrace();
		}
		// Sent even after an exception, which is only printed. The model is then unchanged if
		// reloadData failed, or left cleared if the app load failed.
		view.getDrawerHandler().sendEmptyMessage(0);
	}

}
