package com.daldato.launcher2.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    @Test
    public void deviceConfigFileFillsTheLauncherConfig() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String xml = "<launcher-config><support-land>true</support-land>"
                + "<default-rotate>true</default-rotate>"
                + "<default-theme>com.example.theme</default-theme>"
                + "<support-thirdpart-only>true</support-thirdpart-only>"
                + "<wallpaper preview=\"a.jpg\" thumbnail=\"a_s.jpg\"/>"
                + "<default-wallpaper preview=\"b.jpg\" thumbnail=\"b_s.jpg\"/></launcher-config>";
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "config.xml"));
        out.write(xml.getBytes("UTF-8"));
        out.close();

        assertTrue(ConfigLoader.loadConfig(context));

        LauncherConfig config = ConfigLoader.getConfig();
        assertTrue(config.isAutoRotate());
        assertEquals("com.example.theme", config.getThemePackageName());
        assertFalse(config.isRomThemeOnly());
        assertEquals(2, config.getItems().size());
        assertEquals("b.jpg", config.getWallpaper().getPreview());
    }

    @Test
    public void withoutAConfigFileTheDefaultsStand() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(ConfigLoader.loadConfig(context));
        assertFalse(ConfigLoader.getConfig().isAutoRotate());
        assertTrue(ConfigLoader.getConfig().isRomThemeOnly());
    }
}
