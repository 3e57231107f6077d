package com.baidu.dx.personalize.theme.themefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class ThemeLoaderTest {

    @Test
    public void aThemeFolderIsLoadedUnderTheNameOfItsLabel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(app, null);
        assertNull(ThemeLoader.load(app, "com.miui.themeapk.blue#PANDORA", false, false));

        File folder = new File(ThemeFileManager.getThemeFolderPath("com.miui.themeapk.blue"));
        folder.mkdirs();
        FileWriter label = new FileWriter(ThemeFileManager.getLabelFilePath("com.miui.themeapk.blue"));
        label.write("Blue Mi");
        label.close();

        ThemeLoadResult theme = ThemeLoader.load(app, "com.miui.themeapk.blue#PANDORA", false, false);
        assertEquals("Blue Mi", theme.getName());
        assertEquals(1, ThemeFileManager.listThemeFolders(false).size());
    }
}
