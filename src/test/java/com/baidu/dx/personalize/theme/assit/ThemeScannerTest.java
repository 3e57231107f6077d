package com.baidu.dx.personalize.theme.assit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.storage.ThemeDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class ThemeScannerTest {

    private static void themeFolder(String name, String descriptor) throws Exception {
        File dir = new File(LauncherPaths.THEMES_DIR + name);
        dir.mkdirs();
        FileWriter out = new FileWriter(new File(dir, "panda_theme.xml"));
        out.write(descriptor);
        out.close();
    }

    @Test
    public void themeFoldersFoundAreInstalledAndTheirCopiesDropped() throws Exception {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        ReflectionHelpers.setStaticField(ThemeDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(ThemeConfig.class, "instance", null);
        ThemeRepository.init(RuntimeEnvironment.getApplication());
        themeFolder("Autumn", "<theme name=\"Autumn\"/>");
        themeFolder("Autumn copy", "<theme name=\"Autumn\"/>");
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();

        new ThemeScanner(activity, false).startScan(false);

        File first = new File(LauncherPaths.THEMES_DIR + "Autumn");
        File copy = new File(LauncherPaths.THEMES_DIR + "Autumn copy");
        long end = System.currentTimeMillis() + 10000;
        while ((first.exists() && copy.exists() || ThemeRepository.getThemes("-1", false, false).isEmpty())
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // Of two folders with the same descriptor, the first listed is installed, the other deleted.
        assertTrue(first.exists() != copy.exists());
        String kept = first.exists() ? "Autumn" : "Autumn copy";
        assertNotNull(ThemeRepository.findThemeByDir(kept));
    }
}
