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
import android.graphics.Color;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.wallpaper.WallpaperChangeService;
import com.nd.hilauncherdev.wallpaper.autochange.data.AutoChangePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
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

    /** Taps the preference's row. */
    private static void tap(WallpaperSettingActivity activity, String key) {
        ListView rows = activity.getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) == activity.findPreference(key)) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSwitchSchedulesTheChangeWhoseAlarmStepsThroughThePickedWallpapersAndOffStopsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(WallpaperUtils.getDownloadedPath());
        dir.mkdirs();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            File file = new File(dir, "wallpaper" + i + ".png");
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.createBitmap(new int[] {colors[i]}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            file.setLastModified(1000000000L * (i + 1));
        }
        WallpaperSettingActivity activity = Robolectric.buildActivity(WallpaperSettingActivity.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        tap(activity, "settings_wallpaper_auto_change");
        // the range picker opens: red and blue are picked, then back
        SelectWallpaperActivity picker = Robolectric.buildActivity(SelectWallpaperActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        for (int i = 0; i < 100 && picker.gridView.getChildCount() < 4; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        shadowOf(picker.gridView).performItemClick(1);
        shadowOf(picker.gridView).performItemClick(3);
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        runTheStartedService(app, 1);
        for (int i = 0; i < 100 && alarms.peekNextScheduledAlarm() == null; i++) Thread.sleep(20);
        Intent change = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        ShadowWallpaperManager wallpaper = shadowOf(WallpaperManager.getInstance(app));
        for (int color : new int[] {Color.RED, Color.BLUE, Color.RED}) {
            Robolectric.buildService(WallpaperChangeService.class, change).create().startCommand(0, 2);
            for (int i = 0; i < 100 && (wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM) == null
                    || wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0) != color); i++) Thread.sleep(20);
            assertEquals(color, wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        }

        tap(activity, "settings_wallpaper_auto_change");
        runTheStartedService(app, 3);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void anotherIntervalPickedWhileTheChangeIsOnReschedulesItsAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AutoChangePrefs.getInstance().setAutoChangeEnabled(true);
        WallpaperSettingActivity activity = Robolectric.buildActivity(WallpaperSettingActivity.class).setup().get();

        tap(activity, "settings_wallpaper_alarm_time");
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.setting_screen_effects_layout_listview))
                .performItemClick(null, 0, 0);
        runTheStartedService(app, 1);

        assertEquals("1 hour", activity.alarmTimePref.getSummary());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (int i = 0; i < 100 && alarms.peekNextScheduledAlarm() == null; i++) Thread.sleep(20);
        assertEquals(3600000L, alarms.peekNextScheduledAlarm().interval);
    }

    /** Starts, as Android would, the service that the switch asked for. */
    private static void runTheStartedService(Application app, int startId) throws Exception {
        Intent started = null;
        for (int i = 0; i < 100 && (started = shadowOf(app).getNextStartedService()) == null; i++) Thread.sleep(20);
        Robolectric.buildService(WallpaperChangeService.class, started).create().startCommand(0, startId);
    }
}
