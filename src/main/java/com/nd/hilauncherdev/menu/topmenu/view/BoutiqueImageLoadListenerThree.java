/*
 * Loading listener that turns a finished bitmap into a BitmapDrawable for newsAppImage when the
 * loaded url matches resource.imageUrl at the time loading completes.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

class BoutiqueImageLoadListenerThree extends TopMenuBoutiqueResLayout.EmptyImageLoadingListener {

    final TopMenuBoutiqueResLayout layout;

    BoutiqueImageLoadListenerThree(final TopMenuBoutiqueResLayout layout) {
        // The superclass is an inner class of the layout, so it must be constructed with the
        // layout as its enclosing instance.
        layout.super();
        this.layout = layout;
    }

    @Override
    public void onLoadingComplete(final String url, final View view, final Bitmap loadedImage) {
        // Returns before comparing when the bitmap is null or either url is empty; a mismatched
        // url also leaves the image unchanged.
        if (loadedImage == null || TextUtils.isEmpty(url)
            || TextUtils.isEmpty(layout.resource.imageUrl)) {
            return;
        }
        if (layout.resource.imageUrl.equals(url)) {
            layout.newsAppImage.setImageDrawable(new BitmapDrawable(loadedImage));
        }
    }
}
