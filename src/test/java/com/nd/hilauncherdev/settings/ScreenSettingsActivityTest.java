package com.nd.hilauncherdev.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.preference.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreenSettingsActivityTest {
    @Before
    public void resetSettings() {
        ReflectionHelpers.setStaticField(LauncherSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(LauncherSettings.class, "prefs", null);
    }

    @Test
    public void turningTheNavigationScreenOffIsStoredForTheLauncher() {
        ScreenSettingsActivity activity = Robolectric.setupActivity(ScreenSettingsActivity.class);
        activity.onPreferenceChange(activity.findPreference("settings_screen_navigation_view"), false);
        assertFalse(LauncherSettings.getInstance().isNavigationEnabled());
        activity.onPreferenceChange(activity.findPreference("settings_screen_navigation_view"), true);
        assertTrue(LauncherSettings.getInstance().isNavigationEnabled());
    }
}
