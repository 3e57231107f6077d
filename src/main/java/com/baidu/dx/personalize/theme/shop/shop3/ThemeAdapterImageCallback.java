/*
 * Puts a loaded drawable into the ImageView of the large-image adapter's gallery whose tag is the
 * image URL, then fades it from 70% to full opacity over 300 ms. If the gallery, the tagged view
 * or the drawable is missing, the callback does nothing.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

class ThemeAdapterImageCallback implements AsyncDrawableLoader.ImageLoadCallback {
    final ThemeShopV2ThemeDetailNewActivity.LargeImageAdapter holder;

    ThemeAdapterImageCallback(ThemeShopV2ThemeDetailNewActivity.LargeImageAdapter adapter) {
        this.holder = adapter;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String url) {
        if (this.holder.gallery != null) {
            ImageView imageView;
            if ((imageView = (ImageView) this.holder.gallery.findViewWithTag(url)) != null && drawable != null) {
                imageView.setImageDrawable(drawable);
                AlphaAnimation animation;
                (animation = new AlphaAnimation(0.7F, 1.0F)).setDuration(300L);
                imageView.startAnimation(animation);
            }
        }

    }
}
