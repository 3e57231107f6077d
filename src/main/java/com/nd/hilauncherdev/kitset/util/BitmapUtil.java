package com.nd.hilauncherdev.kitset.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * {@link BitmapUtils}' helpers under the names other modules use.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    public static void recycle(Bitmap bitmap) {
        BitmapUtils.recycle(bitmap);
    }

    public static void recycleDrawable(Drawable drawable) {
        BitmapUtils.recycleDrawable(drawable);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return BitmapUtils.drawableToBitmap(drawable);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return BitmapUtils.drawableToBitmap(drawable);
    }

    public static Bitmap getDefaultAppIcon(Resources res) {
        return BitmapUtils.getDefaultIcon(res);
    }

    public static Bitmap loadDefaultIcon(Resources res) {
        return BitmapUtils.getDefaultIcon(res);
    }

    public static boolean downloadImage(String url, String path) {
        return FileUtil.download(url, path);
    }

    public static boolean downloadBitmap(String url, String path) {
        return FileUtil.download(url, path);
    }
}
