/*
 * Puts a loaded thumbnail into an ImageView only while this callback is still that view's latest
 * request, so a slow load cannot overwrite a view that has since been reused.
 */
package com.baidu.dx.personalize.theme.shop.shop3.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

class DailyThumbnailCallback implements ThemeImageLoader.DrawableCallback {

    final DailyRecommendAdapter owner;

    final ImageView imageView;

    DailyThumbnailCallback(DailyRecommendAdapter owner, ImageView iv) {
        this.owner = owner;
        this.imageView = iv;
        if (iv != null) {
            // A newer callback for the same view replaces this tag, which marks this one as stale.
            iv.setTag(this);
        }
    }

    @Override
    public void onDrawableLoaded(Drawable result, String imageUrl) {
        if (this.imageView != null && result != null && this.imageView.getTag() == this) {
            this.imageView.setImageDrawable(result);
        }
    }
}
