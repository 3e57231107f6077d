package com.baidu.dx.personalize.theme.localtheme;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.AsyncDrawableLoader;

/** A series page's preview is read: the picture tagged with its path shows it. */
class ImageLoadCallback implements AsyncDrawableLoader.ImageLoadCallback {
    final LocalThemeSeriesDetailActivity activity;

    ImageLoadCallback(LocalThemeSeriesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String url) {
        View view = activity.viewPage == null ? null : activity.viewPage.findViewWithTag(url);
        if (view instanceof ImageView && drawable != null) {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }
}
