package com.nd.hilauncherdev.widget.carousel.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Gives a loaded carousel picture (null when it could not be had) to its callback on the main thread. */
class ImageLoadHandler extends Handler {
    final CarouselImageLoader loader;
    final CarouselImageLoader.ImageLoadCallback callback;
    final String imageUrl;

    ImageLoadHandler(CarouselImageLoader loader, CarouselImageLoader.ImageLoadCallback callback, String imageUrl) {
        super(Looper.getMainLooper());
        this.loader = loader;
        this.callback = callback;
        this.imageUrl = imageUrl;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.onImageLoaded((Bitmap) msg.obj, imageUrl);
    }
}
