/*
 * Click listener for a retry control that restarts loading in the WallPaperListView with the same
 * params it last used.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.view.View;

class RetryClickListener implements android.view.View.OnClickListener {
    final WallPaperListView view;

    RetryClickListener(WallPaperListView wallpaperListView) {
        view = wallpaperListView;
    }

    @Override
    public void onClick(View v) {
        view.loadWithParams(view.params);
    }
}
