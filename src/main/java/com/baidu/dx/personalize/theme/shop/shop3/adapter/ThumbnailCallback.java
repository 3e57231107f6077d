package com.baidu.dx.personalize.theme.shop.shop3.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

/**
 * Puts a loaded thumbnail on the view captured at bind time. A null result leaves the current
 * image in place.
 */
class ThumbnailCallback implements ThemeImageLoader.DrawableCallback {
    final ThemeDayGridAdapter owner;
    final ImageView imageView;

    ThumbnailCallback(ThemeDayGridAdapter owner, ImageView iv) {
        this.owner = owner;
        this.imageView = iv;
    }

    @Override
    public void onDrawableLoaded(Drawable result, String imageUrl) {
        if (this.imageView != null && result != null) {
            this.imageView.setImageDrawable(result);
        }
    }
}
