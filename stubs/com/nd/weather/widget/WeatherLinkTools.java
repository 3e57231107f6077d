// Stand-in for the calendar SDK's link to the stand-alone calendar app (closed SDK): linked when that app is installed.
package com.nd.weather.widget;

import android.content.Context;
import android.content.pm.PackageManager;

public class WeatherLinkTools {
    public static final String CALENDAR_PACKAGE = "com.calendar.UI";

    private static WeatherLinkTools instance;
    private final Context context;

    private WeatherLinkTools(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WeatherLinkTools getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherLinkTools(context);
        }
        return instance;
    }

    /** The id of the first city the user added, null when none was. */
    public String getFirstCityID() {
        return context.getSharedPreferences("weather_cities", Context.MODE_PRIVATE).getString("first_city_id", null);
    }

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
