/*
 * ThemeImageLoader callback that places a loaded thumbnail into the matching ImageView of the
 * list. It fades the image in from 70% to full opacity over 500 ms.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

class ThumbnailLoadCallback implements ThemeImageLoader.ImageLoadCallback {
    final ListView listView;
    final WallPaperListView view;

    ThumbnailLoadCallback(WallPaperListView wallpaperListView, ListView list) {
        view = wallpaperListView;
        listView = list;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String s) {
        if (listView != null) {
            // The target is found by its tag equal to the key s. If no view in the list carries
            // that tag, or the drawable is null, the image is dropped.
            ImageView imageView = (ImageView) listView.findViewWithTag(s);
            if (imageView != null && drawable != null) {
                imageView.setImageDrawable(drawable);
                AlphaAnimation fadeIn = new AlphaAnimation(0.7F, 1.0F);
                fadeIn.setDuration(500L);
                imageView.startAnimation(fadeIn);
            }
        }
    }
}
