package com.nd.weather.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StartupReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences set = context.getSharedPreferences("calendarWidgetSet", Context.MODE_PRIVATE);

    @Test
    public void networkUpRefreshesWeatherAndAlmanac() {
        set.edit().putLong("huang_li_last_error_time", 1L).commit();
        new StartupReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(set.contains("service_start_time"));
        assertTrue(set.contains("first_weather_request_time"));
        assertTrue(set.contains("huang_li_update_time"));
        assertFalse(set.contains("huang_li_last_error_time"));
    }

    @Test
    public void installedCalendarAppTakesOverWeather() {
        PackageInfo calendar = new PackageInfo();
        calendar.packageName = "com.calendar.UI";
        calendar.versionCode = 42;
        Shadows.shadowOf(context.getPackageManager()).installPackage(calendar);
        // installed calendar app links, so nothing below the link check runs
        new StartupReceiver().onReceive(context, new Intent("nd.pandahome.weather.request"));
        assertTrue(set.contains("service_start_time"));
        assertFalse(set.contains("first_weather_request_time"));
    }
}
