/*
 * UI half of YoubaoRecommendClearer: shows the cleared list, now one placeholder Period, refreshes
 * the pager and indicator, and returns to page 0.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

class YoubaoRecommendClearRefresher implements Runnable {

    final YoubaoRecommendClearer clearer;
    
    YoubaoRecommendClearRefresher(YoubaoRecommendClearer clearer) {
        this.clearer = clearer;
    }
    
    public void run() {
        clearer.layout.adapter.setItems(clearer.layout.periods);
        clearer.layout.pager.refresh();
        clearer.layout.pager.updateIndicator();
        clearer.layout.pager.setCurrentItem(0);
    }
}
