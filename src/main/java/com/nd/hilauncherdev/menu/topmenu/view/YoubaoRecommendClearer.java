/*
 * Replaces the layout's periods with a single Period whose prizeStatus is -2, then posts
 * YoubaoRecommendClearRefresher to show it.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nd.hilauncherdev.youbao.Period;

/**
 * 有宝项后台清理任务
 */
class YoubaoRecommendClearer implements Runnable {
    
    final TopMenuYoubaoRecommendLayout layout;
    
    YoubaoRecommendClearer(TopMenuYoubaoRecommendLayout layout) {
        this.layout = layout;
    }
    
    public void run() {
        Period period = new Period();
        period.prizeStatus = -2;
        
        // With no list yet, nothing changes and no refresh is posted; the list is cleared in
        // place, so other holders of it see the change.
        if (layout.periods != null) {
            layout.periods.clear();
            layout.periods.add(period);
            layout.uiHandler.post(new YoubaoRecommendClearRefresher(this));
        }
    }
}
