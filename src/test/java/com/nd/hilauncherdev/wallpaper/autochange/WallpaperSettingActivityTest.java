package com.nd.hilauncherdev.wallpaper.autochange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.wallpaper.WallpaperChangeService;
import com.nd.hilauncherdev.wallpaper.autochange.data.AutoChangePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingActivityTest {

    @Before
    public void setUp() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void turningTheChangeOnStoresItAndOffersTheIntervalAndRange() {
        WallpaperSettingActivity activity = Robolectric.buildActivity(WallpaperSettingActivity.class).setup().get();
        assertNull(activity.findPreference("settings_wallpaper_alarm_time"));
        assertEquals("12 hours", activity.alarmTimePref.getSummary());

        CheckBoxPreference autoChange = (CheckBoxPreference) activity.findPreference("settings_wallpaper_auto_change");
        assertTrue(activity.onPreferenceChange(autoChange, Boolean.TRUE));

        assertTrue(AutoChangePrefs.getInstance().isAutoChangeEnabled());
        Preference time = activity.findPreference("settings_wallpaper_alarm_time");
        assertNotNull(time);
        assertTrue(time.isEnabled());
    }

    @Test
    public void turningTheChangeOffHidesTheIntervalAndRange() {
        AutoChangePrefs.getInstance().setAutoChangeEnabled(true);
        WallpaperSettingActivity activity = Robolectric.buildActivity(WallpaperSettingActivity.class).setup().get();
        assertNotNull(activity.findPreference("settings_wallpaper_select"));

        activity.onPreferenceChange(activity.findPreference("settings_wallpaper_auto_change"), Boolean.FALSE);

        assertFalse(AutoChangePrefs.getInstance().isAutoChangeEnabled());
        assertNull(activity.findPreference("settings_wallpaper_select"));
    }

    @Test
    public void theSwitchSchedulesTheChangeWhoseAlarmChangesTheWallpaperAndOffStopsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(WallpaperUtils.getDownloadedPath());
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "red.png"));
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        WallpaperSettingActivity activity = Robolectric.buildActivity(WallpaperSettingActivity.class).setup().get();
        Preference autoChange = activity.findPreference("settings_wallpaper_auto_change");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        activity.onPreferenceChange(autoChange, Boolean.TRUE);
        runTheStartedService(app, 1);
        for (int i = 0; i < 100 && alarms.peekNextScheduledAlarm() == null; i++) Thread.sleep(20);
        Intent swap = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildService(WallpaperChangeService.class, swap).create().startCommand(0, 2);
        ShadowWallpaperManager wallpaper = shadowOf(WallpaperManager.getInstance(app));
        for (int i = 0; i < 100 && wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM) == null; i++) Thread.sleep(20);
        assertNotNull(wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM));

        activity.onPreferenceChange(autoChange, Boolean.FALSE);
        runTheStartedService(app, 3);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    /** Starts, as Android would, the service that the switch asked for. */
    private static void runTheStartedService(Application app, int startId) throws Exception {
        Intent started = null;
        for (int i = 0; i < 100 && (started = shadowOf(app).getNextStartedService()) == null; i++) Thread.sleep(20);
        Robolectric.buildService(WallpaperChangeService.class, started).create().startCommand(0, startId);
    }
}
