/*
 * Item-click listener tied to a WallPaperListView whose onItemClick does nothing, so tapping a
 * list row triggers no action.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final WallPaperListView view;

    EmptyItemClickListener(WallPaperListView wallpaperListView) {
        view = wallpaperListView;
    }

    @Override
    public void onItemClick(AdapterView parent, View itemView, int i, long l) {
    }
}
