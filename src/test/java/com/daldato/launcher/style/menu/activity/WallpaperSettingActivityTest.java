package com.daldato.launcher.style.menu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;
import com.daldato.launcher.autocwallpaper.SelectWallpaperActivity;
import com.daldato.launcher.exported.WallpaperSettings;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingActivityTest {

    @Test
    public void turningAutoChangeOnTheFirstTimeOpensTheRangePickerOnce() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        WallpaperSettingActivity activity = Robolectric.buildActivity(WallpaperSettingActivity.class).setup().get();
        DxPreference autoChange = (DxPreference) activity.findViewById(R.id.pref_auto_change_wallpaper);

        activity.onPreferenceChange(autoChange, true);

        assertTrue(WallpaperSettings.isAutoChangeEnabled());
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectWallpaperActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(WallpaperSettings.isNeedRangeSelection());
    }
}
