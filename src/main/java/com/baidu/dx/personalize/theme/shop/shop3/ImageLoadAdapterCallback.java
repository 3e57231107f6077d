/*
 * Puts an asynchronously loaded drawable into the matching ImageView of the large-image adapter's
 * gallery and fades it in. Views are found by tag, so each image view must be tagged with its own
 * URL. If the gallery is missing, no view carries that URL any more (for example after recycling),
 * or the drawable is null, nothing happens.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

class ImageLoadAdapterCallback implements AsyncDrawableLoader.ImageLoadCallback {
    final ThemeShopV2ThemeDetailMostActivity.LargeImageAdapter holder;

    ImageLoadAdapterCallback(ThemeShopV2ThemeDetailMostActivity.LargeImageAdapter adapter) {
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
                // refresh the whole gallery once, after the first image has arrived
                if (!this.holder.activity.loadAllImages) {
                    this.holder.activity.loadAllImages = true;
                    ((ThemeShopV2ThemeDetailMostActivity.LargeImageAdapter) this.holder.gallery.getAdapter()).notifyDataSetChanged();
                }
            }
        }

    }
}
