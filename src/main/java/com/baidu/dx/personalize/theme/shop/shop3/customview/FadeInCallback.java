/*
 * Puts a banner image loaded by ThemeImageLoader into its ImageView with a short fade-in.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

class FadeInCallback implements ThemeImageLoader.DrawableCallback {
    final TopBannerView bannerView;
    final ImageView imageView;

    FadeInCallback(TopBannerView bannerView, ImageView imageView) {
        this.bannerView = bannerView;
        this.imageView = imageView;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String iamgeUrl) {
        // A null view or a failed load leaves the current image in place, such as the placeholder
        // that bindTags set.
        if (imageView == null || drawable == null)
            return;
        imageView.setImageDrawable(drawable);
        // Opacity rises from 0.7 to 1.0 over 1000 ms, so the new image appears at 70% and reaches
        // full opacity after one second.
        AlphaAnimation anim = new AlphaAnimation(0.7f, 1.0f);
        anim.setDuration(1000);
        imageView.startAnimation(anim);
    }
}
