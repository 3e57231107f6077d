package com.daldato.launcher.exported;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows images in image views: from the cache at once, else the loading image until the image is
 * made off the main thread. A view asked for another image meanwhile keeps the newer one.
 */
public abstract class ImageLoaderBase {

    protected final Context context;
    private int loadingImage;
    private ImageCache imageCache;
    private boolean paused;

    protected ImageLoaderBase(Context context) {
        this.context = context;
    }

    public void setLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void setImageCache(ImageCache cache) {
        imageCache = cache;
    }

    /** While paused (a fast scroll), images not in the cache are not made. */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void loadImage(final String key, final ImageView view) {
        Bitmap cached = imageCache != null ? imageCache.get(key) : null;
        view.setTag(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageResource(loadingImage);
        if (paused) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = processBitmap(key);
                if (imageCache != null) {
                    imageCache.put(key, bitmap);
                }
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && key.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** Makes the image for the key; null when there is none. Runs off the main thread. */
    protected abstract Bitmap processBitmap(String key);
}
