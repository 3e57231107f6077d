package com.nd.hilauncherdev.theme.cache;

import android.content.Context;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

import java.io.File;

/** The unpacked theme resources kept in the app's cache folder. */
public final class ThemeCache {

    private static final ThemeCache INSTANCE = new ThemeCache();

    /** The cache folder of versions before 5.6. */
    static final String OLD_DIR = "theme";
    /** The current cache folder. */
    static final String DIR = "theme_cache";

    private ThemeCache() {
    }

    public static ThemeCache getInstance() {
        return INSTANCE;
    }

    /** Deletes the folder the old versions cached themes in. */
    public void clearOld() {
        delete(dir(OLD_DIR));
    }

    /** Deletes cached files that are empty (left by an interrupted unpack). */
    public void clearInvalid() {
        File dir = dir(DIR);
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile() && f.length() == 0) {
                f.delete();
            }
        }
    }

    private static File dir(String name) {
        Context context = LauncherConfig.getContext();
        return context == null ? null : new File(context.getCacheDir(), name);
    }

    private static void delete(File f) {
        if (f == null || !f.exists()) {
            return;
        }
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
