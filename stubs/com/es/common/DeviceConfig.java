// Stand-in for the exchange ad SDK's device description (closed SDK): what the request tells the server about the phone.
package com.es.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

public class DeviceConfig {
    /** The app's UMENG_APPKEY meta-data, or null. */
    public static String getAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("UMENG_APPKEY");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "Unknown";
        }
    }

    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** {"Wi-Fi"}, {"2G/3G", subtype} or {"Unknown"}. */
    public static String[] getNetworkAccessMode(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new String[] {"Unknown", ""};
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return new String[] {"Wi-Fi", ""};
        }
        return new String[] {"2G/3G", info.getSubtypeName()};
    }

    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "Unknown" : tm.getNetworkOperatorName();
    }

    /** No location is read: {0, 0}. */
    public static double[] getLocation(Context context) {
        return new double[] {0, 0};
    }

    public static String getCpu() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "Unknown";
    }

    public static boolean isChinese(Context context) {
        return Locale.CHINESE.getLanguage().equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    public static boolean isInstalled(String packageName, Context context) {
        return CommonUtils.isInstalled(packageName, context);
    }
}
