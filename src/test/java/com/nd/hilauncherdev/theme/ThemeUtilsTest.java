package com.nd.hilauncherdev.theme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.file.ThemeFileHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsTest {
    @Test
    public void aThemeOtherThanTheDefaultIsActive() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        assertFalse(ThemeUtils.isActive());
        ThemeConfig.getInstance(RuntimeEnvironment.getApplication()).setCurrentThemeId("blue_theme");
        assertTrue(ThemeUtils.isActive());
        ThemeConfig.getInstance(RuntimeEnvironment.getApplication()).setCurrentThemeId(ThemeConfig.DEFAULT_THEME_ID);
    }

    @Test
    public void prepareMakesTheThemeFolders() {
        ThemeFileHelper.prepare();
        assertTrue(new File(LauncherPaths.THEMES_DIR, ".nomedia").exists());
    }
}
