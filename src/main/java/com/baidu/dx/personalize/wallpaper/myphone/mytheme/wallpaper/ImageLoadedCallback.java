package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

/**
 * Puts a loaded preview into the gallery image still tagged with its url.
 */
class ImageLoadedCallback implements ThemeImageLoader.ImageLoadCallback {
    final MyPhoneOnlineImagePreviewActivity.ImageGalleryAdapter adapter;

    ImageLoadedCallback(MyPhoneOnlineImagePreviewActivity.ImageGalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String url) {
        if (adapter.gallery == null || drawable == null) {
            return;
        }
        ImageView image = (ImageView) adapter.gallery.findViewWithTag(url);
        if (image != null) {
            image.setImageDrawable(drawable);
        }
    }
}
