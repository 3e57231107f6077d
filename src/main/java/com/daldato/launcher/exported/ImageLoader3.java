package com.daldato.launcher.exported;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Loads pictures into image views off the main thread through a memory cache, showing the loading
 * picture meanwhile; while paused (a fling) no load starts.
 */
public abstract class ImageLoader3 {

    private final Handler main = new Handler(Looper.getMainLooper());
    private ImageCache3 cache;
    private int loadingImage;
    private volatile boolean paused;

    public void setLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void setImageCache(ImageCache3 cache) {
        this.cache = cache;
    }

    public void setPauseWork(boolean pause) {
        paused = pause;
    }

    /** Decodes the picture at path (on a worker thread); null when it can't. */
    protected abstract Bitmap decode(String path);

    public void loadImage(final String path, final ImageView view) {
        Bitmap cached = cache == null || path == null ? null : cache.get(path);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageResource(loadingImage);
        view.setTag(path);
        if (paused || path == null) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                if (cache != null) {
                    cache.put(path, bitmap);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && path.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
