package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

/**
 * 精选资源图标加载监听器
 * 
 */
class BoutiqueImageLoadListener2 extends TopMenuBoutiqueResLayout.EmptyImageLoadingListener {

    final TopMenuBoutiqueResLayout layout;
    
    BoutiqueImageLoadListener2(TopMenuBoutiqueResLayout layout) {
        layout.super();
        this.layout = layout;
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Applies only a non-null image whose URI still equals the current non-empty
        // resource.imageUrl, so late loads for replaced content are dropped.
        if (loadedImage != null && !TextUtils.isEmpty(imageUri) && 
                !TextUtils.isEmpty(layout.resource.imageUrl) && 
                layout.resource.imageUrl.equals(imageUri)) {
            layout.newsAppImage.setImageDrawable(new BitmapDrawable(loadedImage));
        }
    }
}
