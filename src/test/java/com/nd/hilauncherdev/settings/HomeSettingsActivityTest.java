package com.nd.hilauncherdev.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;

import com.nd.hilauncherdev.kitset.config.LauncherPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeSettingsActivityTest {

    @Test
    public void lockingTheEditorIsStoredAndShownNextTime() {
        LauncherPrefs.getInstance().setEditLocked(false);
        HomeSettingsActivity activity = Robolectric.setupActivity(HomeSettingsActivity.class);
        CheckBoxPreference lock = (CheckBoxPreference) activity.findPreference("settings_screen_lock_edit");
        assertFalse(lock.isChecked());

        assertTrue(activity.onPreferenceChange(lock, true));
        assertTrue(LauncherPrefs.getInstance().isEditLocked());
        assertEquals(activity.getString(com.baidu.dx.notify.R.string.edit_lock_toast_lock), ShadowToast.getTextOfLatestToast());

        HomeSettingsActivity again = Robolectric.setupActivity(HomeSettingsActivity.class);
        assertTrue(((CheckBoxPreference) again.findPreference("settings_screen_lock_edit")).isChecked());
    }
}
