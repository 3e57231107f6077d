// Stand-in for the exchange ad SDK's common helpers (closed SDK): install checks, channel, time stamps, preload time.
package com.es.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CommonUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isInstalled(String packageName, Context context) {
        if (isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app's UMENG_CHANNEL meta-data, or null. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            return null;
        }
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The hours from UTC, e.g. "8". */
    public static String getTimeZone(Context context) {
        return String.valueOf(TimeZone.getDefault().getRawOffset() / 3600000);
    }

    public static Date getPreloadTime(Context context) {
        return new Date(context.getSharedPreferences("EXCHANGE_PRELOAD", 0).getLong("time", 0));
    }

    public static void setPreloadTime(Context context, Date time) {
        context.getSharedPreferences("EXCHANGE_PRELOAD", 0).edit().putLong("time", time.getTime()).commit();
    }
}
