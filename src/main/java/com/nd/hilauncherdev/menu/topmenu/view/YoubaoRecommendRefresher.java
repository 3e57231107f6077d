/*
 * UI half of YoubaoRecommendLoader: hands the loaded periods to the adapter, refreshes the pager
 * and indicator, and returns to the first page.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

class YoubaoRecommendRefresher implements Runnable {

    final YoubaoRecommendLoader loader;
    
    YoubaoRecommendRefresher(YoubaoRecommendLoader loader) {
        this.loader = loader;
    }

    public void run() {
        loader.layout.adapter.setItems(loader.layout.periods);
        loader.layout.pager.refresh();
        loader.layout.pager.updateIndicator();
        loader.layout.pager.setCurrentItem(0);
    }
}
