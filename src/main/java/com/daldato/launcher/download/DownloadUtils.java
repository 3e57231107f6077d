package com.daldato.launcher.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.daldato.launcher2.util.LauncherUtils;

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
}
