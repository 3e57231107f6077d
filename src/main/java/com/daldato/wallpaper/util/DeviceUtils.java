package com.daldato.wallpaper.util;

import android.content.Context;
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
}
