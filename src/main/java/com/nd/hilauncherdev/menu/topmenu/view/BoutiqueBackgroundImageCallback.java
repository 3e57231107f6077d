/*
 * Image loader callback that sets the loaded drawable as the background of the layout's wallpaper
 * image view. A null drawable is ignored, and an image whose url differs from the layout's current
 * resource.imageUrl is dropped.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.ex.ImageCallback;

import java.util.Map;

class BoutiqueBackgroundImageCallback implements ImageCallback {

    final TopMenuBoutiqueResLayout layout;

    BoutiqueBackgroundImageCallback(final TopMenuBoutiqueResLayout layout) {
        this.layout = layout;
    }

    @Override
    public void imageLoaded(final Drawable drawable, final String url,
                            final Map param) {
        if (drawable == null) {
            return;
        }
        if (layout.resource.imageUrl.equals(url)) {
            layout.wallpaperImage.setBackgroundDrawable(drawable);
        }
    }
}
