package com.nd.hilauncherdev.theme;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeResourcesTest {

    @Test
    public void aThemeThatIsNotInstalledFallsBackToTheLaunchersPicture() {
        Context context = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(context, null);
        ThemeConfig.getInstance(context).setCurrentThemeId("com.example.theme#PANDORA");

        try {
            assertNotNull(ThemeResources.getInstance().getDrawable("drawer"));
            assertNull(ThemeResources.getInstance().getDrawable("no_such_picture"));
        } finally {
            ThemeConfig.getInstance(context).setCurrentThemeId(ThemeConfig.DEFAULT_THEME_ID);
        }
    }
}
