/*
 * Queries the recommended app list from RecommendAppProvider and copies it into a new LinkedList
 * stored in the layout's appItems. It then posts ShowAppsTask through View.post, so the grid is
 * filled on the UI thread.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.menu.topmenu.data.RecommendAppProvider;

import java.util.LinkedList;
import java.util.List;

class LoadRecommendTask implements Runnable {
	final TopMenuAppRecommendLayout recommendLayout;
	
	LoadRecommendTask(TopMenuAppRecommendLayout recommendLayout) {
		super();
		this.recommendLayout = recommendLayout;
	}
	
	@Override
	public void run() {
		// 在后台线程查询数据集
		List<ShortcutInfo> list = RecommendAppProvider.getInstance().getRecommendList(recommendLayout.getContext());
		
		// A new list replaces the old one rather than clearing it; the provider's result must be
		// non-null, since the loop iterates it directly.
		recommendLayout.appItems = new LinkedList<ShortcutInfo>();
		for (ShortcutInfo info : list) {
			recommendLayout.appItems.add(info);
		}
		
		recommendLayout.post(new ShowAppsTask(this));
	}
}
