/*
 * UI half of AppRecommendLoader: sets the loaded apps as adapter items, refreshes the pager and
 * its indicator, then returns to the first page.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

class AppRecommendRefresher implements Runnable {

    final AppRecommendLoader loader;
    
    AppRecommendRefresher(AppRecommendLoader loader) {
        this.loader = loader;
    }

    public void run() {
        loader.layout.adapter.setItems(loader.layout.apps);
        loader.layout.pager.refresh();
        loader.layout.pager.updateIndicator();
        loader.layout.pager.setCurrentItem(0);
    }
}
