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
public class IconAndFontSettingActivityTest {
    @Before
    public void resetSettings() {
        ReflectionHelpers.setStaticField(LauncherSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(LauncherSettings.class, "prefs", null);
        ReflectionHelpers.setStaticField(com.nd.hilauncherdev.datamodel.LauncherGlobals.class, "launcher", null);
    }

    @Test
    public void theIconMaskSwitchIsStoredAndShown() {
        IconAndFontSettingActivity activity = Robolectric.setupActivity(IconAndFontSettingActivity.class);
        android.preference.CheckBoxPreference mask = (android.preference.CheckBoxPreference) activity.findPreference("settings_personal_icon_mask_switch");
        boolean flipped = !LauncherSettings.getInstance().isIconMaskEnabled();

        assertFalse(activity.onPreferenceChange(mask, flipped));
        assertEquals(flipped, LauncherSettings.getInstance().isIconMaskEnabled());
        assertEquals(flipped, mask.isChecked());
    }
}
