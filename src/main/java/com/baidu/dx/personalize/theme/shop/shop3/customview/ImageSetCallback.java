/*
 * Places a drawable loaded by ThemeImageLoader into a series image, without the fade that
 * FadeInCallback adds.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

class ImageSetCallback implements ThemeImageLoader.DrawableCallback {
    final RecommendCustomThemeSeriesView seriesView;
    final ImageView imageView;

    ImageSetCallback(RecommendCustomThemeSeriesView seriesView, ImageView imageView) {
        this.seriesView = seriesView;
        this.imageView = imageView;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String imageUrl) {
        // Skips a null view or a null drawable, so a failed load leaves whatever image the view
        // already shows.
        if (imageView == null || drawable == null)
            return;
        imageView.setImageDrawable(drawable);
    }
}
