package com.baidu.dx.personalize.wallpaper.myphone.mytheme.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/**
 * Loads the wallpaper previews of a screen in the background and keeps them until released: a
 * picture on the phone (a path) is read scaled down to about the size asked for, others are
 * downloaded.
 */
public class ThumbnailLoader extends ThemeImageLoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The picture at url if it is loaded, else null; the callback gets it once loaded. */
    public Drawable loadDrawable(final Context context, final String url, final ImageLoadCallback callback, final int height, final int width) {
        if (url == null || !url.startsWith("/")) {
            return loadDrawable(url, callback);
        }
        ThreadUtil.execute(new Runnable() {
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(url, options);
                int sample = 1;
                while (height > 0 && width > 0 && (options.outHeight / (sample * 2) >= height || options.outWidth / (sample * 2) >= width)) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                Bitmap bitmap = BitmapFactory.decodeFile(url, options);
                if (bitmap == null || callback == null) {
                    return;
                }
                final Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                mainHandler.post(new Runnable() {
                    public void run() {
                        callback.onImageLoaded(drawable, url);
                    }
                });
            }
        });
        return null;
    }

    public void release() {
        clearCache();
    }
}
