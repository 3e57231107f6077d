/*
 * Hides the waiting, loading and network-error panels, then passes the fetched list to the view's
 * updateList so the items show without any overlay.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.view.View;
import java.util.ArrayList;

class ShowItemsRunnable implements Runnable {
    final WallPaperListView view;
    final ArrayList list;

    ShowItemsRunnable(WallPaperListView wallpaperListView,ArrayList items) {
        view = wallpaperListView;
        list = items;
    }

    @Override
    public void run() {
        view.waitLayout.setVisibility(View.GONE);
        view.loadingLayout.setVisibility(View.GONE);
        view.netErrorLayout.setVisibility(View.GONE);
        view.updateList(list);
    }
}
