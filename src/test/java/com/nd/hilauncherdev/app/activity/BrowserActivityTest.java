package com.nd.hilauncherdev.app.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void theBrowserPluginsViewIsLoadedIntoTheScreen() throws Exception {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        for (int i = 0; i < 100 && activity.pluginContainer.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("com.nd.hilauncherdev.plugin.browser.widget.BrowserView", activity.pluginContainer.getChildAt(0).getClass().getName());
    }
}
