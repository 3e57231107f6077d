/*
 * Worker job behind refreshApps. It reloads the app list into pendingApps, groups it into folders,
 * keeps the title-to-count map in folderCache and copies the grouped list into the drawer model,
 * then sends message 2 to the drawer handler. An exception there posts LoadFailedTask to the
 * handler instead.
 */
package com.nd.hilauncherdev.drawer.helper;

import android.content.Context;

import com.nd.hilauncherdev.app.AppListManager;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;

import java.util.List;

class LoadAppsTask implements Runnable {

	private final Context context;
	private final DrawerMainView view;

	LoadAppsTask(Context context, DrawerMainView drawerMainView) {
		this.context = context;
		this.view = drawerMainView;
	}

	@Override
	public void run() {
		// Cleared first so items from an earlier run never mix with this load; a null load leaves
		// it empty.
		DrawerAppsHelper.pendingApps.clear();
		List items = AppListManager.getInstance().loadApps(context, true);
		if (items != null) {
			DrawerAppsHelper.pendingApps.addAll(items);
		}

		try {
			DrawerAppsHelper.folderCache = DrawerAppsHelper.groupAppsByFolder(context, DrawerAppsHelper.pendingApps);
			List oldItems = view.getAppModel().getItems();
			oldItems.clear();
			oldItems.addAll(DrawerAppsHelper.pendingApps);
			view.getDrawerHandler().sendEmptyMessage(2);
		} catch (Exception e) {
			e.printStackTrace();
			view.getDrawerHandler().post(new LoadFailedTask(this, context, view));
		}
	}

}
