package com.nd.hilauncherdev.webconnect.downloadmanage;

import android.content.Context;

import java.io.File;

/**
 * Where downloads are saved: one folder per download source.
 */
public class DownloadPathManager {

    /** The file that a download of name from the given source is saved to. */
    public static String getFilePath(Context context, String name, String url, int sourceType) {
        File dir = new File(context.getFilesDir(), "download" + File.separator + sourceType);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
    }
}
