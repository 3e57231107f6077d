/*
 * Delivers an asynchronously loaded thumbnail to the grid row waiting for it. GridAdapter.getView
 * tags each ImageView with its thumbnail URL, and this callback finds the view again by that tag.
 */
package com.baidu.dx.personalize.lock;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

/** Callback when the image loaded. */
class ImageLoadedCallback implements ThemeImageLoader.ImageLoadCallback {
    // The object to process.
    final LockBestListLayout.GridAdapter holder;

    /**
     * Creates an instance of the callback.
     *
     * @param holder The object to process.
     */
    ImageLoadedCallback(LockBestListLayout.GridAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onImageLoaded(Drawable dle, String imgUrl) {
        ImageView imageView;
        AlphaAnimation alphaAni;

        if (holder.grid != null) {
            // The view is looked up by tag, not held directly, so a recycled row now tagged with
            // another URL is not found and never gets a stale image.
            imageView = (ImageView) holder.grid.findViewWithTag(imgUrl);
            if (imageView != null) {
                if (dle != null) {
                    imageView.setImageDrawable(dle);
                    // Fades from 70% to full opacity over 1000 ms.
                    alphaAni = new AlphaAnimation(0.7f, 1.0f);
                    alphaAni.setDuration(1000);
                    imageView.startAnimation(alphaAni);
                }
            }
        }
    }
}
