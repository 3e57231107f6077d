/*
 * Loading listener that shows a completed bitmap in newsAppImage, provided the url it was loaded
 * for still equals the layout's resource.imageUrl.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

class BoutiqueImageLoadListenerTwo extends TopMenuBoutiqueResLayout.EmptyImageLoadingListener {

    final TopMenuBoutiqueResLayout layout;

    BoutiqueImageLoadListenerTwo(final TopMenuBoutiqueResLayout layout) {
        // Because EmptyImageLoadingListener is an inner class of the layout, the layout is passed
        // as the enclosing instance for super().
        layout.super();
        this.layout = layout;
    }

    @Override
    public void onLoadingComplete(final String url, final View view, final Bitmap loadedImage) {
        // The early return covers a null bitmap and an empty url on either side, so no empty
        // string reaches the equals check.
        if (loadedImage == null || TextUtils.isEmpty(url)
            || TextUtils.isEmpty(layout.resource.imageUrl)) {
            return;
        }
        if (layout.resource.imageUrl.equals(url)) {
            layout.newsAppImage.setImageDrawable(new BitmapDrawable(loadedImage));
        }
    }
}
