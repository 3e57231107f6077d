// Stand-in for the calendar SDK's link to the stand-alone calendar app (closed SDK): linked when that app is installed.
package com.nd.weather.widget;

import android.content.Context;
import android.content.pm.PackageManager;

public class WeatherLinkTools {
    public static final String CALENDAR_PACKAGE = "com.calendar.UI";

    /** true when the calendar app is installed and serves weather itself. */
    public static boolean canLink(Context context) {
        try {
            context.getPackageManager().getPackageInfo(CALENDAR_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
