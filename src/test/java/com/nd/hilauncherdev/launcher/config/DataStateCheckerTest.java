package com.nd.hilauncherdev.launcher.config;

import static org.junit.Assert.assertEquals;

import com.nd.hilauncherdev.launcher.config.prefs.ConfigPreferences;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataStateCheckerTest {

    private final StringBuilder ran = new StringBuilder();

    private final DataStateChecker.Callback newInstall = new DataStateChecker.Callback() {
        @Override
        public boolean handle() {
            ran.append("new;");
            ConfigPreferences.getInstance().setLoadedVersion(6100);
            return true;
        }
    };

    private final DataStateChecker.Callback update = new DataStateChecker.Callback() {
        @Override
        public boolean handle() {
            ran.append("update;");
            return false;
        }
    };

    @Before
    public void setUp() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void firstStartLoadsTheDefaultLayoutThenLaterStartsCheckForUpdates() {
        DataStateChecker.check(RuntimeEnvironment.getApplication(), newInstall, update);
        DataStateChecker.check(RuntimeEnvironment.getApplication(), newInstall, update);
        assertEquals("new;update;", ran.toString());
    }

    @Test
    public void wallpaperScrollsUntilTurnedOff() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        org.junit.Assert.assertTrue(DataStateChecker.isRollingWallpaperEnabled(context));
        DataStateChecker.setRollingWallpaperEnabled(context, false);
        org.junit.Assert.assertFalse(DataStateChecker.isRollingWallpaperEnabled(context));
    }
}
