/*
 * Worker job for the reload button. It replaces the drawer model's items with converted items from
 * a fresh app list and sends message 1 to the drawer handler, without touching pendingApps or
 * saved drawer data.
 */
package com.nd.hilauncherdev.drawer.helper;

import android.content.Context;

import com.nd.hilauncherdev.app.AppListManager;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;

import java.util.List;

class ReloadAppsTask implements Runnable {

	final ReloadClickListener listener;
	private final DrawerMainView view;
	private final Context context;

	ReloadAppsTask(ReloadClickListener listener, DrawerMainView view,
			Context context) {
		super();
		this.listener = listener;
		this.view = view;
		this.context = context;

	}

	@Override
    public void run() {
		List items = view.getAppModel().getItems();
		items.clear();
		items.addAll(view.convertItems(AppListManager.getInstance().loadApps(context, true)));
		view.getDrawerHandler().sendEmptyMessage(1);
	}

}
