package com.nostra13.universalimageloader.ex;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Drawables through Universal Image Loader for {@link ImageCallback}s: the drawable at once when
 * the loader's memory cache holds it, else null and the callback gets it once loaded (the shared
 * ImageLoader must be initialised).
 */
public final class DrawableImageLoader {

    private DrawableImageLoader() {
    }

    public static Drawable loadDrawable(final String url, final ImageCallback callback) {
        ImageLoader loader = ImageLoader.getInstance();
        java.util.List<Bitmap> cached = com.nostra13.universalimageloader.utils.MemoryCacheUtils
                .findCachedBitmapsForImageUri(url, loader.getMemoryCache());
        if (!cached.isEmpty()) {
            return new BitmapDrawable(cached.get(0));
        }
        loader.loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (callback != null) {
                    callback.imageLoaded(bitmap == null ? null : new BitmapDrawable(bitmap), url, null);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason reason) {
                if (callback != null) {
                    callback.imageLoaded(null, url, null);
                }
            }
        });
        return null;
    }
}
