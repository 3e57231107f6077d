package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/** Device and version values that the launcher's web requests carry. */
public class AppVersionUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** The app's version name, or "" when it can't be read. */
    public static String getDivideVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's id (Android id; apps can no longer read the IMEI), or "" when there is none. */
    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** True while a network connection is up. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The user's maozhua coin balance as the lucky wheel last stored it, or null. */
    public static String getMaoZhuaCoins(Context context) {
        return context.getSharedPreferences("lucky", Context.MODE_PRIVATE).getString("maozhua_coins", null);
    }

    /** The user's jijin (fund) coin balance as the lucky wheel last stored it, or null. */
    public static String getJijinCoins(Context context) {
        return context.getSharedPreferences("lucky", Context.MODE_PRIVATE).getString("jijin_coins", null);
    }
}
