package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import java.util.ArrayList;

/**
 * Must run on the UI thread. It hides every state layout before appending the list.
 */
class ShowItemsRunnable implements Runnable {
    final WallPaperListView view;
    final ArrayList list;

    ShowItemsRunnable(WallPaperListView wallpaperlistview,ArrayList arraylist) {
        view = wallpaperlistview;
        list = arraylist;
    }

    @Override
    public void run() {
        view.waitLayout.setVisibility(8);
        view.loadingLayout.setVisibility(8);
        view.netErrorLayout.setVisibility(8);
        view.updateList(list);
    }
}
