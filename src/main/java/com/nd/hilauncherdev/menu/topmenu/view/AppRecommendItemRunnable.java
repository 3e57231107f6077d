/*
 * Wraps a call to layout.openItem for a single shortcut as a Runnable, so the open can be posted
 * to a handler or run later; the shortcut is fixed when the object is built.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nd.hilauncherdev.launcher.info.ShortcutItemInfo;

/**
 * 下载项选择任务
 *
 */
class AppRecommendItemRunnable implements Runnable {

    final TopMenuAppRecommendLayout layout;
    
    private final ShortcutItemInfo app;
    
    AppRecommendItemRunnable(TopMenuAppRecommendLayout layout, ShortcutItemInfo app) {
        this.layout = layout;
        this.app = app;
    }

    @Override
    public void run() {
        layout.openItem(app);
    }
}
