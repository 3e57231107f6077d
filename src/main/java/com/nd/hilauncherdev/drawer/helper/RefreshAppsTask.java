/*
 * Worker job for the bottom bar's refresh button. After prepareRefresh, and only when
 * needsWriteBack allows, it saves each folder and the top-level apps in pendingApps. It then
 * clears pendingApps, refills the drawer model from a fresh app list and sends message 1 to the
 * drawer handler.
 */
package com.nd.hilauncherdev.drawer.helper;

import android.content.Context;

import com.nd.hilauncherdev.app.AppListManager;
import com.nd.hilauncherdev.drawer.data.DrawerDataManager;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.launcher.info.FolderItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutItemInfo;

import java.util.ArrayList;
import java.util.List;

class RefreshAppsTask implements Runnable {

	private final Context context;
	private final DrawerMainView view;
	final RefreshClickListener listener;

	RefreshAppsTask(RefreshClickListener listener, Context context,
			DrawerMainView view) {
		super();
		this.listener = listener;
		this.context = context;
		this.view = view;

	}

	@Override
	public void run() {
		DrawerDataManager.prepareRefresh(context);
		if (DrawerDataManager.needsWriteBack(context)) {
			// 回写本地数据
			List items = DrawerAppsHelper.pendingApps;
			List apps = new ArrayList();
			// Top-level apps are numbered from 1 in list order, e.g. folder, app, app gives the
			// two apps indexes 1 and 2.
			int seq = 1;
			for (SlidingItem item : (List<SlidingItem>) items) {
				if (item instanceof FolderItemInfo) {
					FolderItemInfo folder = (FolderItemInfo) item;
					folder.container = 0L;
					DrawerDataManager.saveFolder(context, folder);
				} else if (item instanceof ShortcutItemInfo) {
					ShortcutItemInfo appItem = (ShortcutItemInfo) item;
					appItem.containerId = 0L;
					appItem.index = seq;
					apps.add(appItem);
					seq++;
				}
			}
			// The apps are saved in one call under container 0, skipped when there are none.
			if (apps.size() > 0) {
				DrawerDataManager.saveItems(context, 0L, apps);
			}
		}

		// Cleared whether or not the write-back ran.
		DrawerAppsHelper.pendingApps.clear();
		List items = view.getAppModel().getItems();
		items.clear();
		items.addAll(view.convertItems(AppListManager.getInstance().loadApps(context, true)));
		view.getDrawerHandler().sendEmptyMessage(1);
	}

}
