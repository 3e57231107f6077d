package com.daldato.wallpaper.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.TypedValue;

public class DeviceUtils {

    /** A string setting of the app, "" when unset. */
    public static String getPrefString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    /** The app's version code, 0 when the package can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The first start: "pref_first_start" not yet cleared. */
    public static boolean isFirstStart(Context context) {
        return PrefUtils.getBoolean(context, "pref_first_start", true);
    }

    /** Installed over an older version: the stored "old_version_code" is below the installed one. */
    public static boolean isUpgraded(Context context) {
        return PrefUtils.getInt(context, "old_version_code", 0) < getVersionCode(context);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** The resource decoded, or null when it is not a bitmap. */
    public static Bitmap loadBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** Whether the external storage is there to read and write. */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardAvailable() {
        return isSdCardMounted();
    }

    public static boolean hasSdCard() {
        return isSdCardMounted();
    }

    /** Opens the system installer on the archive. */
    public static void installApk(Context context, String path) {
        if (path == null || !new File(path).isFile()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no installer
        }
    }

    /**
     * Sets the wallpaper: the drawable resId when it is not 0, else the picture file at path.
     * False when there is no such file or the system refused it.
     */
    public static boolean setWallpaper(Context context, String path, int resId) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        try {
            if (resId != 0) {
                manager.setResource(resId);
                return true;
            }
            if (path == null || !new File(path).isFile()) {
                return false;
            }
            InputStream in = new FileInputStream(path);
            try {
                manager.setStream(in);
            } finally {
                in.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
