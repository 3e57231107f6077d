package com.baidu.dynamicloader.plugin;

import android.content.Context;

import java.io.File;

/**
 * Folders of downloaded plug-ins. Paths end with a separator.
 */
public class PluginDirUtil {

    /** Where downloaded plug-in versions wait to be copied in. */
    public static String getPluginDir(Context context) {
        return dir(context, "plugins");
    }

    public static String getDownloadDir(Context context) {
        return dir(context, "plugin_download");
    }

    private static String dir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
