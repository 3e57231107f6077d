package com.nd.hilauncherdev.widget.carousel.image;

import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.WeakReference;

/** Loads one carousel picture from its cache file (downloading it first) and hands it to the handler. */
class ImageLoadRunnable implements Runnable {
    final CarouselImageLoader loader;
    final String imageUrl;
    final Handler handler;

    ImageLoadRunnable(CarouselImageLoader loader, String imageUrl, Handler handler) {
        this.loader = loader;
        this.imageUrl = imageUrl;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap bitmap = loader.loadFromDisk(imageUrl);
        if (bitmap != null) {
            loader.cache.put(imageUrl, new WeakReference(bitmap));
        }
        handler.sendMessage(handler.obtainMessage(0, bitmap));
    }
}
