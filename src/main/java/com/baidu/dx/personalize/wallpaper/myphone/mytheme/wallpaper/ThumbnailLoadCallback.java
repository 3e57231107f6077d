package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

/**
 * Applies a finished thumbnail only to an image that still carries the loaded key as its tag.
 */
class ThumbnailLoadCallback implements ThemeImageLoader.ImageLoadCallback {
    final ListView listView;
    final WallPaperListView view;

    ThumbnailLoadCallback(WallPaperListView wallpaperlistview, ListView listview) {
        view = wallpaperlistview;
        listView = listview;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String s) {
        if (listView != null) {
            // A recycled row now tagged with another key is not found, so a late image never lands
            // on the wrong row.
            ImageView imageview = (ImageView) listView.findViewWithTag(s);
            if (imageview != null && drawable != null) {
                imageview.setImageDrawable(drawable);
                // Fades from 70% to full opacity over 500 ms.
                AlphaAnimation alphaanimation = new AlphaAnimation(0.7F, 1.0F);
                alphaanimation.setDuration(500L);
                imageview.startAnimation(alphaanimation);
            }
        }
    }
}
