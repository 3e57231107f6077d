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
public class DrawerSettingsActivityTest {
    @Before
    public void resetSettings() {
        ReflectionHelpers.setStaticField(LauncherSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(LauncherSettings.class, "prefs", null);
    }

    @Test
    public void showsTheStoredShowHideEffectAndStoresTheRollingCycle() {
        LauncherSettings.getInstance().setDrawerShowHide(1);
        DrawerSettingsActivity activity = Robolectric.setupActivity(DrawerSettingsActivity.class);
        String[] entries = activity.getResources().getStringArray(com.daldato.dxhome.R.array.settings_common_effects_drawer_array);
        assertEquals(entries[1], activity.findPreference("settings_drawer_showhide").getSummary().toString());

        Preference cycle = activity.findPreference("settings_drawer_rolling_cycle");
        assertTrue(activity.onPreferenceChange(cycle, true));
        assertTrue(LauncherSettings.getInstance().isDrawerRollingCycle());
    }

    @Test
    public void showsTheStoredSlideEffectByTheNameTheDrawerListOffers() {
        LauncherSettings.getInstance().setDrawerSlideEffect(com.nd.hilauncherdev.framework.effect.EffectConfig.values[0]);
        DrawerSettingsActivity activity = Robolectric.setupActivity(DrawerSettingsActivity.class);
        String[] entries = activity.getResources().getStringArray(com.daldato.dxhome.R.array.settings_common_effects_drawer_scroll_array);
        assertEquals(entries[0], activity.findPreference("settings_drawer_slide_effect").getSummary().toString());
    }
}
