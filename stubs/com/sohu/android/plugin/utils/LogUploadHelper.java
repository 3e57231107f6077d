// Stand-in for the Sohu plug-in framework's log upload (closed SDK): logs locally, uploads nothing.
package com.sohu.android.plugin.utils;

import android.content.Context;
import android.util.Log;

public class LogUploadHelper {
    public static void uploadPluginUpdateLog(Context context, String plugin, int oldVersion, int newVersion) {
        Log.i("SHPlugin", "upgraded " + plugin + " " + oldVersion + " -> " + newVersion);
    }

    public static void uploadPluginUpdateFailedInfo(Context context, String plugin, int oldVersion, int newVersion) {
        Log.w("SHPlugin", "upgrade failed " + plugin + " " + oldVersion + " -> " + newVersion);
    }
}
