/*
 * Clears the layout's refreshing flag, takes the periods from YoubaoItemCache, and posts
 * YoubaoRecommendRefresher to the uiHandler to display them.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nd.hilauncherdev.launcher.menu.homemenu.YoubaoItemCache;

/**
 * 有宝推荐加载后台任务
 */
class YoubaoRecommendLoader implements Runnable {

    final TopMenuYoubaoRecommendLayout layout;
    
    YoubaoRecommendLoader(TopMenuYoubaoRecommendLayout layout) {
        this.layout = layout;
    }

    public void run() {
        layout.setRefreshing(false);
        
        // The field takes the returned list itself; YoubaoRecommendClearer later edits this same
        // list in place.
        layout.periods = YoubaoItemCache.getInstance().getItemList(layout.getContext());
        layout.uiHandler.post(new YoubaoRecommendRefresher(this));
    }
}
