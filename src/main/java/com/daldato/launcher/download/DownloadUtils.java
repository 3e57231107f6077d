package com.daldato.launcher.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.daldato.launcher2.util.LauncherUtils;

import java.io.File;

/** Checks made before a download starts. */
public class DownloadUtils {

    /** True when the external storage that downloads go to is not mounted writable. */
    public static boolean isStorageUnavailable(Context context) {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** True when no network is connected. */
    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    /** The bytes downloaded out of the whole, as "1.2M/3.4M". */
    public static String formatProgress(long downloaded, long total) {
        return LauncherUtils.formatSize(downloaded) + "/"
                + LauncherUtils.formatSize(total);
    }

    public static boolean isApkFile(String path) {
        return path != null && path.toLowerCase(java.util.Locale.US).endsWith(".apk");
    }

    /**
     * Reads the archive: {package name, version code, label or null, icon bitmap or null}; null
     * when it is no app archive.
     */
    public static Object[] parseApk(Context context, String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null) {
            return null;
        }
        Object label = null;
        Object icon = null;
        ApplicationInfo app = info.applicationInfo;
        if (app != null) {
            app.sourceDir = path;
            app.publicSourceDir = path;
            try {
                label = app.loadLabel(pm);
                Drawable d = app.loadIcon(pm);
                if (d instanceof BitmapDrawable) {
                    icon = ((BitmapDrawable) d).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
                }
            } catch (RuntimeException e) {
                // the label and icon are optional
            }
        }
        return new Object[] {info.packageName, info.versionCode, label, icon};
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** The downloaded picture, or null. */
    public static Bitmap decodeBitmap(Context context, String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static void installApk(Context context, String path, boolean installNow) {
        installApk(context, path, installNow, null);
    }

    /** Opens the system installer on the archive when installNow; the download's extras go with it. */
    public static void installApk(Context context, String path, boolean installNow, String extras) {
        if (!installNow || path == null || !new File(path).isFile()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            intent.putExtra("extra_download_extras", extras);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no installer
        }
    }

    // ---- the launcher2 update folder's checks ----

    /** Whether updates can download now: storage mounted and a network connected. */
    public static boolean isUpdateEnabled(Context context) {
        return !isStorageUnavailable(context) && !isNetworkUnavailable(context);
    }

    /** Whether the user is asked before updates download: the network is connected but is not Wi-Fi. */
    public static boolean isPromptEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI;
    }
}
