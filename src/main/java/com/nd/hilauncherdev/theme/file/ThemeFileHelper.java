package com.nd.hilauncherdev.theme.file;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.io.File;
import java.io.IOException;

/**
 * Prepares the folders that installed and cached theme files go in.
 */
public class ThemeFileHelper {

    /**
     * Creates the themes, theme series and theme cache folders, each holding a ".nomedia" file so
     * that theme pictures stay out of the gallery. Returns false when a folder can't be made.
     */
    public static boolean prepare() {
        boolean ok = true;
        String[] dirs = { LauncherPaths.THEMES_DIR, LauncherPaths.THEME_SERIES_DIR,
                LauncherPaths.THEME_CACHE_DIR, LauncherPaths.THEME_THUMB_CACHE_DIR };
        for (String path : dirs) {
            File dir = new File(path);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                ok = false;
                continue;
            }
            File noMedia = new File(dir, ".nomedia");
            try {
                if (!noMedia.exists()) {
                    noMedia.createNewFile();
                }
            } catch (IOException e) {
                ok = false;
            }
        }
        return ok;
    }
}
