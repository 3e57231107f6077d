/*
 * Receives icons from the image loader and shows the featured resource's icon in newsAppImage;
 * resource.imageUrl is compared at callback time, so a resource swapped during loading rejects the
 * old image.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.ex.ImageCallback;

import java.util.Map;

/**
 * 精选资源图标加载回调
 * 
 */
class BoutiqueIconCallback implements ImageCallback {

    final TopMenuBoutiqueResLayout layout;
    
    BoutiqueIconCallback(TopMenuBoutiqueResLayout layout) {
        this.layout = layout;
    }

    /**
     * A null drawable also leaves newsAppImage as it was.
     */
    public void imageLoaded(Drawable imageDrawable, String imageUrl, Map extra) {
        // Same stale-URL check as BoutiqueImageCallback, but sets newsAppImage; imageUrl must be
        // non-null.
        if (imageDrawable != null && layout.resource.imageUrl.equals(imageUrl)) {
            layout.newsAppImage.setImageDrawable(imageDrawable);
        }
    }
}
