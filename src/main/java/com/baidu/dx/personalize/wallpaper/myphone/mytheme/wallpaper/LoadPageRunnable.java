/*
 * Background task that asks the WallPaperListView to fetch the page stored in its page field,
 * using its pageSize.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

class LoadPageRunnable implements Runnable {
    final WallPaperListView view;

    LoadPageRunnable(WallPaperListView wallpaperListView) {
        view = wallpaperListView;
    }

    @Override
    public void run() {
        view.fetchPage(view.page, view.pageSize);
    }
}
