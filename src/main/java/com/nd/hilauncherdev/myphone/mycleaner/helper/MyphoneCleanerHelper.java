package com.nd.hilauncherdev.myphone.mycleaner.helper;

import android.app.ActivityManager;
import android.content.Context;

/** Ends an app's background processes. */
public class MyphoneCleanerHelper {

    public void clean(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(packageName);
    }
}
