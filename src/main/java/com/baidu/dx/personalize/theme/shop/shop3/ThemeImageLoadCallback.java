/*
 * Shows the ad banner once its image has loaded: it sets the drawable, logs an ad impression,
 * attaches the click listener and makes the ad layout visible.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.statistics.sdk.advert.AdvertStatistics;

class ThemeImageLoadCallback implements ThemeImageLoader.ImageLoadCallback {
    final ThemeDetailHandler handler;

    ThemeImageLoadCallback(ThemeDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String url) {
        // A result for any URL other than the page's current image URL is dropped, so a stale load
        // cannot replace the banner.
        if (url.equals(this.handler.activity.pageInfo.imageUrl)) {
            this.handler.activity.adImageView.setImageDrawable(drawable);
            AdvertStatistics.logShow(this.handler.activity, 41010002, 0, this.handler.activity.adImageView.adId, 1, this.handler.activity.adImageView.adSource);
            this.handler.activity.adImageView.setOnClickListener(new ThemeImageClickListener(this));
            this.handler.activity.adLayout.setVisibility(View.VISIBLE);
        }

    }
}
