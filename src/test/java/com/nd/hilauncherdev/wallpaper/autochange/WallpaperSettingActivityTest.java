package com.nd.hilauncherdev.wallpaper.autochange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.wallpaper.autochange.data.AutoChangePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
