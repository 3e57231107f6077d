package com.nd.hilauncherdev.plugin;

import android.content.Context;

import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;

/** The launcher's plug-in apps (apps shipped apart from the launcher). */
public final class PluginHelper {

    private PluginHelper() {
    }

    /** The address that downloads the plug-in app of the package (source 10, as PluginLoader's downloads). */
    public static String getDownloadUrl(Context context, String packageName) {
        return DownloadPathManager.getDownloadUrl(context, packageName, null, 10);
    }
}
