package com.daldato.launcher.style.menu.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.daldato.dxhome.R;
import com.daldato.launcher.theme.ThemePreviewsActivity;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingActivityTest {

    @Test
    public void theRowsOpenTheWallpaperSettingsAndTheBuiltThemeList() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        LauncherSettingActivity activity = Robolectric.buildActivity(LauncherSettingActivity.class).setup().get();

        activity.findViewById(R.id.pref_wallpaper).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperSettingActivity.class.getName(), started.getComponent().getClassName());

        activity.findViewById(R.id.pref_theme).performClick();
        started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemePreviewsActivity.class.getName(), started.getComponent().getClassName());
    }
}
