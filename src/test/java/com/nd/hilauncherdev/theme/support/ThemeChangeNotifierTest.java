package com.nd.hilauncherdev.theme.support;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ThemeChangeNotifierTest {

    private int refreshed;

    @Test
    public void anAppliedThemeRefreshesTheRegisteredViews() {
        Context context = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(context, null);
        ThemeChangeListener view = new ThemeChangeListener() {
            @Override
            public void refreshTheme() {
                refreshed++;
            }
        };
        ThemeChangeNotifier.getInstance().register(view);

        context.sendBroadcast(new Intent(ThemeChangeNotifier.ACTION_THEME_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(1, refreshed);

        ThemeChangeNotifier.getInstance().unregister(view);
        context.sendBroadcast(new Intent(ThemeChangeNotifier.ACTION_THEME_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(1, refreshed);
    }
}
