package com.nd.hilauncherdev.drawer.view.searchbox.hotword;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The search box's pictures from the web (market icons, thumbnails), kept in memory by address
 * and kind: a picture not yet kept is fetched in the background and handed to the callback on the
 * UI thread.
 */
public final class ImageCacheManager {

    /** Told when a fetched picture arrives. */
    public interface Callback {
        void onLoaded(Bitmap bitmap, String imgUrl);
    }

    private static final ImageCacheManager INSTANCE = new ImageCacheManager();

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(64);
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCacheManager() {
    }

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * The kept picture, or null while it is fetched (then the callback gets it) or when there is
     * no address.
     *
     * @param kind which kind of picture (100 market icons, 101 thumbnails); kinds are kept apart
     */
    public Bitmap loadBitmap(Context context, final String url, int kind, final Callback callback) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        final String key = kind + ":" + url;
        Bitmap bitmap = cache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap fetched = fetch(url);
                if (fetched == null) {
                    return;
                }
                cache.put(key, fetched);
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(fetched, url);
                        }
                    });
                }
            }
        });
        return null;
    }

    /**
     * The path of a file holding the kept market icon (kind 100) of the address, written there on
     * the first call; null when the icon is not kept.
     */
    public String getCachedValue(String url) {
        Bitmap bitmap = TextUtils.isEmpty(url) ? null : cache.get(100 + ":" + url);
        if (bitmap == null) {
            return null;
        }
        File file = new File(LauncherPaths.getBaseDir() + "/caches/icons/", FileUtil.formatFileName(url, false) + ".png");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                return null;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return file.getAbsolutePath();
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
