package com.nd.hilauncherdev.theme.support;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ThemeChangeNotifierTest {

    private int refreshed;

    @org.junit.Before
    public void setUp() {
        org.robolectric.util.ReflectionHelpers.setStaticField(ThemeChangeNotifier.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.nd.hilauncherdev.datamodel.LauncherGlobals.class, "launcher", null);
    }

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

        context.sendBroadcast(new Intent(ThemeBroadcasts.ACTION_THEME_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(1, refreshed);

        ThemeChangeNotifier.getInstance().unregister(view);
        context.sendBroadcast(new Intent(ThemeBroadcasts.ACTION_THEME_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(1, refreshed);
    }

    @Test
    public void applyingAThemeReachesTheViewsThatFollowTheTheme() {
        Context context = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(context, null);
        ThemeChangeNotifier.getInstance().register(new ThemeChangeListener() {
            @Override
            public void refreshTheme() {
            }
        });
        com.nd.hilauncherdev.theme.manager.ThemeChangeListener widget = new com.nd.hilauncherdev.theme.manager.ThemeChangeListener() {
            @Override
            public void onThemeChanged() {
                refreshed++;
            }
        };
        com.nd.hilauncherdev.theme.manager.ThemeManager.getInstance().addListener(widget);

        com.nd.hilauncherdev.theme.ThemeManager.getInstance().applyTheme(context, "0", true, false, true, false, true);
        ShadowLooper.idleMainLooper();
        com.nd.hilauncherdev.theme.manager.ThemeManager.getInstance().removeListener(widget);
        assertEquals(1, refreshed);
    }
}
