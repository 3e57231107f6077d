/*
 * Puts a loaded drawable into the same-theme adapter's gallery image whose tag equals the URL,
 * then fades it from half to full opacity over 500 ms. A missing gallery, no matching tagged view
 * or a null drawable leaves everything untouched.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

class ImageLoadFadeCallback implements AsyncDrawableLoader.ImageLoadCallback {
    final ThemeShopV2ThemeDetailMostActivity.SameThemeAdapter holder;

    ImageLoadFadeCallback(ThemeShopV2ThemeDetailMostActivity.SameThemeAdapter adapter) {
        this.holder = adapter;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String url) {
        if (this.holder.gallery != null) {
            ImageView imageView;
            if ((imageView = (ImageView) this.holder.gallery.findViewWithTag(url)) != null && drawable != null) {
                imageView.setImageDrawable(drawable);
                AlphaAnimation animation;
                (animation = new AlphaAnimation(0.5F, 1.0F)).setDuration(500L);
                imageView.startAnimation(animation);
            }
        }

    }
}
