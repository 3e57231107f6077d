/*
 * Completes gallery image loads started by ThemeGalleryAdapter.getView. The loader passes back the
 * URL that getView stored as the ImageView's tag, and the view is looked up by that tag.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

class GalleryImageCallback implements DrawableCallback {
    
    final ThemeGalleryAdapter adapter;
    
    GalleryImageCallback(ThemeGalleryAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onImageLoaded(Drawable drawable, String s) {
        // If clear has already nulled the adapter's gallery, late results are dropped.
        if (adapter.gallery != null) {
            ImageView imageView = (ImageView) adapter.gallery.findViewWithTag(s);
            // If no view still carries this URL as its tag, the result is ignored.
            if (imageView != null && drawable != null) {
                imageView.setImageDrawable(drawable);
                // Fades the new image in from 70% to full opacity over 300 ms.
                AlphaAnimation alpha = new AlphaAnimation(0.7F, 1.0F);
                alpha.setDuration(300L);
                imageView.startAnimation(alpha);
            }
        }
    }
    
}
