/*
 * Loading listener that wraps a finished bitmap in a BitmapDrawable and shows it in newsAppImage,
 * but only when its url equals the current resource.imageUrl.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

class BoutiqueImageLoadListener extends TopMenuBoutiqueResLayout.EmptyImageLoadingListener {

    final TopMenuBoutiqueResLayout layout;

    BoutiqueImageLoadListener(final TopMenuBoutiqueResLayout layout) {
        // EmptyImageLoadingListener is an inner class of TopMenuBoutiqueResLayout, so its
        // constructor needs the layout as the enclosing instance.
        layout.super();
        this.layout = layout;
    }

    @Override
    public void onLoadingComplete(final String url, final View view, final Bitmap loadedImage) {
        // A null bitmap, an empty url or an empty imageUrl returns early, so equals below runs
        // only on two non-empty strings.
        if (loadedImage == null || TextUtils.isEmpty(url)
            || TextUtils.isEmpty(layout.resource.imageUrl)) {
            return;
        }
        if (layout.resource.imageUrl.equals(url)) {
            layout.newsAppImage.setImageDrawable(new BitmapDrawable(loadedImage));
        }
    }
}
