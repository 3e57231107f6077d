package com.nd.hilauncherdev.kitset.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Leaves in the launcher's download folder which theme was in use, for the launcher's next install. */
public final class LauncherToaster {

    static final String THEME_FILE = "theme.txt";

    private LauncherToaster() {
    }

    public static void updateDirectory(String dir, String themeId) {
        File folder = new File(dir);
        if (themeId == null || (!folder.isDirectory() && !folder.mkdirs())) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(new File(folder, THEME_FILE), false);
            try {
                out.write(themeId.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
