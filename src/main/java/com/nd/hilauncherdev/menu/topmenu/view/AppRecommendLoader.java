/*
 * Loads the recent apps from RecentAppProvider, copies them into a new list on the layout, and
 * posts AppRecommendRefresher to the layout's uiHandler so the list reaches the pager.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nd.hilauncherdev.launcher.info.ShortcutItemInfo;
import com.nd.hilauncherdev.menu.topmenu.cache.RecentAppProvider;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用推荐加载后台任务
 */
class AppRecommendLoader implements Runnable {

    final TopMenuAppRecommendLayout layout;
    
    AppRecommendLoader(TopMenuAppRecommendLayout layout) {
        this.layout = layout;
    }

    public void run() {
        List<ShortcutItemInfo> result = RecentAppProvider.getInstance().loadRecentApps(layout.getContext());
        // A fresh LinkedList replaces layout.apps before filling, so entries from an earlier load
        // never carry over; the provider's result must be non-null for the loop.
        layout.apps = new LinkedList<ShortcutItemInfo>();
        
        for (ShortcutItemInfo app : result) {
            layout.apps.add(app);
        }
        
        layout.uiHandler.post(new AppRecommendRefresher(this));
    }
}
