/*
 * Loads carousel images through a lazily created singleton whose constructor makes sure a Carousel
 * folder exists under the launcher base directory. loadAsync answers from an in-memory map of
 * weakly held bitmaps when the bitmap is still alive. Otherwise it schedules an ImageLoadRunnable
 * in the background, paired with an ImageLoadHandler that carries the callback and URL.
 * loadFromDisk is the blocking path: it fetches one image into the cache folder if needed and
 * decodes it.
 */
package com.nd.hilauncherdev.widget.carousel.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CarouselImageLoader {
    public static final String CACHE_DIR = (LauncherPaths.getBaseDir() + File.separator + "Carousel");

    private static CarouselImageLoader instance = null;
    /**
     * Maps an image URL to a WeakReference of its Bitmap, so an entry can remain after its bitmap
     * has been reclaimed.
     */
    HashMap cache = new HashMap();

    public interface ImageLoadCallback {
        void onImageLoaded(Bitmap bitmap, String str);
    }

    private CarouselImageLoader() {
        ensureDirectory(CACHE_DIR);
    }

    public static CarouselImageLoader getInstance() {
        if (instance == null) {
            instance = new CarouselImageLoader();
        }
        return instance;
    }

    /**
     * Returns a live cached bitmap at once. Otherwise it returns null and the image arrives later
     * through the callback. A null URL or null callback does nothing and returns null.
     */
    public Bitmap loadAsync(String imageUrl, ImageLoadCallback imageLoadCallback) {
        Bitmap bitmap = null;
        try {
            if (imageUrl != null) {
                if (imageLoadCallback != null) {
                    if (this.cache.containsKey(imageUrl)) {
                        WeakReference weakReference = (WeakReference) this.cache.get(imageUrl);
                        // A key stored with a null value returns null without scheduling a load.
                        if (weakReference == null) {
                            return null;
                        }
                        bitmap = (Bitmap) weakReference.get();
                        if (bitmap != null) {
                            return bitmap;
                        }
                    }
                    // Reached both for URLs not yet in the map and for entries whose bitmap has
                    // been collected.
                    ThreadUtil.runInBackground(new ImageLoadRunnable(this, imageUrl, new ImageLoadHandler(this, imageLoadCallback, imageUrl)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap loadFromDisk(String imageUrl) {
        Bitmap bitmap = null;
        if (!(imageUrl == null || imageUrl.trim().equals(""))) {
            String cacheFileName = ShopUtils.getCachePath(imageUrl, CACHE_DIR + File.separator);
            File cacheFile = new File(cacheFileName);
            // An existing cache file is reused; otherwise it is downloaded first, and a failed
            // download leaves the result null.
            if (cacheFile.exists() || ShopUtils.downloadFile(imageUrl, cacheFileName)) {
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inScaled = true;
                    // Treats the file as 240 dpi and scales it to the screen. On a 480 dpi device,
                    // a 100 px wide image decodes 200 px wide.
                    opts.inDensity = 240;
                    opts.inTargetDensity = ThemeDataManager.getAppContext().getResources().getDisplayMetrics().densityDpi;
                    bitmap = BitmapFactory.decodeFile(cacheFileName, opts);
                    // An undecodable file is deleted so the next call downloads it again.
                    if (bitmap == null) {
                        Log.e("AsyncImageLoader", "图片文件被损坏 null");
                        FileUtil.deleteFile(cacheFileName);
                    }
                } catch (OutOfMemoryError e) {
                    // Out of memory is logged, garbage collection is requested, and null is
                    // returned.
                    Log.e("AsyncImageLoader", "Out of memory", e);
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    private void ensureDirectory(String dirPath) {
        try {
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
