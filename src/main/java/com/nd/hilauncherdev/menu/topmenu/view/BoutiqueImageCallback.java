/*
 * Image loader callback that puts the loaded drawable into newsAppImage. It skips a null drawable
 * and any url other than the current resource.imageUrl, so a late result for an earlier resource
 * is discarded.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.ex.ImageCallback;

import java.util.Map;

class BoutiqueImageCallback implements ImageCallback {

    final TopMenuBoutiqueResLayout layout;

    BoutiqueImageCallback(final TopMenuBoutiqueResLayout layout) {
        this.layout = layout;
    }

    @Override
    public void imageLoaded(final Drawable drawable, final String url,
                            final Map param) {
        if (drawable == null) {
            return;
        }
        if (layout.resource.imageUrl.equals(url)) {
            layout.newsAppImage.setImageDrawable(drawable);
        }
    }
}
