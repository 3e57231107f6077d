/*
 * Puts a loaded drawable into the ImageView of the same-theme adapter's grid whose tag matches the
 * URL, then fades it from half to full opacity over 500 ms. A missing grid, no matching view or a
 * null drawable leaves everything unchanged.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

class ThemeBannerImageCallback implements AsyncDrawableLoader.ImageLoadCallback {
    final ThemeShopV2ThemeDetailNewActivity.SameThemeAdapter holder;

    ThemeBannerImageCallback(ThemeShopV2ThemeDetailNewActivity.SameThemeAdapter adapter) {
        this.holder = adapter;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String url) {
        if (this.holder.gridView != null) {
            ImageView imageView;
            if ((imageView = (ImageView) this.holder.gridView.findViewWithTag(url)) != null && drawable != null) {
                imageView.setImageDrawable(drawable);
                AlphaAnimation animation;
                (animation = new AlphaAnimation(0.5F, 1.0F)).setDuration(500L);
                imageView.startAnimation(animation);
            }
        }

    }
}
