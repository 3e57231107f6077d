package com.nd.hilauncherdev.kitset.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nd.hilauncherdev.widget.carousel.image.CarouselImageLoader;

/** Shows the app image of the download dialog once it has been fetched. */
class ImageLoadCallback implements CarouselImageLoader.ImageLoadCallback {
    final ImageView imageView;

    ImageLoadCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String url) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
