package com.nd.hilauncherdev.theme.download;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded theme packages are kept.
 */
public class ThemeDownloadHelper {

    public static final String DOWNLOAD_DIR = "theme_download";

    public File getDownloadDir(Context context) {
        File dir = new File(context.getFilesDir(), DOWNLOAD_DIR);
        dir.mkdirs();
        return dir;
    }
}
