package com.nd.hilauncherdev.theme.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ThemeCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void clearInvalidDropsOnlyEmptyFiles() throws Exception {
        LauncherInitializer.init(context, null);
        File dir = new File(context.getCacheDir(), ThemeCache.DIR);
        dir.mkdirs();
        File empty = new File(dir, "a.png");
        empty.createNewFile();
        File good = new File(dir, "b.png");
        FileOutputStream out = new FileOutputStream(good);
        out.write(1);
        out.close();

        ThemeCache.getInstance().clearInvalid();

        assertFalse(empty.exists());
        assertTrue(good.exists());
    }

    @Test
    public void clearOldDeletesTheOldFolder() throws Exception {
        LauncherInitializer.init(context, null);
        File old = new File(context.getCacheDir(), ThemeCache.OLD_DIR + "/sub");
        old.mkdirs();
        new File(old, "x").createNewFile();

        ThemeCache.getInstance().clearOld();

        assertFalse(new File(context.getCacheDir(), ThemeCache.OLD_DIR).exists());
    }
}
