// Stand-in for the calendar SDK's package helper (closed SDK).
package com.nd.calendar.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtils {
    /** The installed version code of the package, or 0 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
