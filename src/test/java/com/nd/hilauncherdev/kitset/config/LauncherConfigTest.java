package com.nd.hilauncherdev.kitset.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** A build's preset applies once per version: its default screen becomes the launcher's. */
@RunWith(RobolectricTestRunner.class)
public class LauncherConfigTest {

    @Test
    public void thePresetAppliesOncePerVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Field instance = LauncherConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        LauncherConfig config = LauncherConfig.getInstance(context);
        assertFalse(config.isEnabled());

        Field preset = LauncherConfig.class.getDeclaredField("preset");
        preset.setAccessible(true);
        preset.set(config, new JSONObject("{\"version\":2,\"default_screen\":3}"));
        assertTrue(config.isEnabled());
        int screen = LauncherPrefs.getInstance().getDefaultScreen();
        config.apply();
        assertEquals(3, LauncherPrefs.getInstance().getDefaultScreen());
        assertFalse(config.isEnabled());
        LauncherPrefs.getInstance().setDefaultScreen(screen);
    }
}
