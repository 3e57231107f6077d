// Stand-in for the Sohu plug-in framework's crash reporter (closed SDK): logs the error instead of uploading it.
package com.sohu.android.plugin.crash;

import android.util.Log;

public class CrashReporter {
    public static void saveError(Throwable error) {
        Log.e("SHPlugin", "plug-in error", error);
    }
}
