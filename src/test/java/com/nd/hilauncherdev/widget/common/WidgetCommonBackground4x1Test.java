package com.nd.hilauncherdev.widget.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.nd.hilauncherdev.datamodel.LauncherGlobals;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;
import com.nd.hilauncherdev.theme.support.ThemeChangeNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WidgetCommonBackground4x1Test {

    @Test
    public void themeChangeLoadsTheWidgetBackgroundAgain() throws Exception {
        // the notifier and the home screen are one per process: an earlier test's sandbox may hold them
        org.robolectric.util.ReflectionHelpers.setStaticField(ThemeChangeNotifier.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(LauncherGlobals.class, "launcher", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WidgetCommonBackground4x1 widget = new WidgetCommonBackground4x1(activity);
        activity.setContentView(widget);
        ShadowLooper.idleMainLooper();
        assertNull(widget.getBackground());

        activity.sendBroadcast(new Intent(ThemeBroadcasts.ACTION_THEME_CHANGED));
        for (int i = 0; i < 250 && widget.getBackground() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(widget.getBackground());
    }
}
