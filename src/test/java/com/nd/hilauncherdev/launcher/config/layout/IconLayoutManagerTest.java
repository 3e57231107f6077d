package com.nd.hilauncherdev.launcher.config.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconLayoutManagerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(context, null);
    }

    @Test
    public void customPresetUsesTheStoredCustomSize() {
        IconLayoutManager manager = new IconLayoutManager(context);
        assertEquals(48, manager.getIconSize());
        manager.getPreferences().edit().putInt("settings_app_icon_size_type", IconLayoutManager.ICON_SIZE_CUSTOM)
                .putInt("settings_app_icon_size_key", 70).commit();
        assertEquals(70, manager.getIconSize());
    }

    @Test
    public void screenLayoutIsStoredInTheSettingsFile() {
        IconLayoutManager manager = new IconLayoutManager(context);
        manager.setScreenCountxy(3);
        manager.setScreenSize(new int[] { 5, 6 });
        IconLayoutManager again = new IconLayoutManager(context);
        assertEquals(3, again.getScreenCountxy());
        assertArrayEquals(new int[] { 5, 6 }, again.getScreenSize());
        assertEquals("3", context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("settings_screen_countxy", null));
    }

    @Test
    public void defaultDrawerBackgroundGoesWithTheDefaultTheme() {
        IconLayoutManager manager = new IconLayoutManager(context);
        assertTrue(manager.isDefaultDrawerBg());
        ThemeConfig.getInstance(context).setCurrentThemeId("blue_theme");
        assertFalse(manager.isDefaultDrawerBg());
        ThemeConfig.getInstance(context).setCurrentThemeId(ThemeConfig.DEFAULT_THEME_ID);
    }

    @Test
    public void defaultLauncherRemindersCountFromFirstStartAndLastUpdate() {
        IconLayoutManager manager = new IconLayoutManager(context);
        assertEquals(-1, manager.getLastDefaultLauncherRemindTime());
        manager.getPreferences().edit().putLong("pref_first_start_time", 100).putLong("pref_last_updated_time", 200).commit();
        assertEquals(100, manager.getDefaultLauncherRemindStartTime());
        assertEquals(200, manager.getDefaultLauncherRemindResetTime());
    }
}
