package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tapping a row itself has no effect. The view reference is stored but never read.
 */
class EmptyItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final WallPaperListView view;

    EmptyItemClickListener(WallPaperListView wallpaperlistview) {
        view = wallpaperlistview;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view1, int i, long l) {
    }
}
