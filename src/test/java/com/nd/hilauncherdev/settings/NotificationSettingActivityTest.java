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
public class NotificationSettingActivityTest {
    @Before
    public void resetSettings() {
        ReflectionHelpers.setStaticField(LauncherSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(LauncherSettings.class, "prefs", null);
    }

    @Test
    public void theStatusBarSwitchIsStoredForTheLauncher() {
        NotificationSettingActivity activity = Robolectric.setupActivity(NotificationSettingActivity.class);
        Preference statusBar = activity.findPreference("settings_personal_status_bar_switch");
        activity.onPreferenceChange(statusBar, false);
        assertFalse(LauncherSettings.getInstance().isShowStatusBar());
        activity.onPreferenceChange(statusBar, true);
        assertTrue(LauncherSettings.getInstance().isShowStatusBar());
    }
}
