/*
 * Looks at the activity on top of the most recent task each time a broadcast arrives, and logs its
 * names and the app's foreground state when AppConfig.DEBUG is on. isLauncherRunning is public and
 * static, so other code can ask the same foreground question.
 */
package com.daldato.dxhot.alarm;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daldato.launcher.exported.AppConfig;

import java.util.Iterator;
import java.util.List;

public class CleanReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppConfig.DEBUG) {
            Log.d("DXHOT3", "CleanReceiver onReceive action is : " + intent);
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for one task returns at most the most recent one. A null or empty list ends the
        // call, so topActivity is read only when an entry exists.
        List<RunningTaskInfo> list = am.getRunningTasks(1);
        if (list == null || list.isEmpty()) {
            return;
        }
        RunningTaskInfo info = list.get(0);

        String shortClassName = info.topActivity.getShortClassName();
        String className = info.topActivity.getClassName();
        String packageName = info.topActivity.getPackageName();

        if (AppConfig.DEBUG) {
            Log.d("DXHOT3", "shortClassNamen is : " + shortClassName + " className is : "
                    + className + " packageName is :" + packageName + " isLauncherRunnig : "
                    + isLauncherRunning(context));
        }

        if (className.startsWith("com.daldato.wallpaper") && !isLauncherRunning(context)) {

        } else if ("com.daldato.wallpaper.activity.OneKeyChangeWallpaperActivity"
                .equals(className)) {

        }
    }

    /**
     * Walks the running processes and returns true at the first one whose process name equals this
     * package name exactly and whose importance is IMPORTANCE_FOREGROUND. Processes running under
     * a suffixed name do not match, and false means none was found.
     */
    public static boolean isLauncherRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
        Iterator<RunningAppProcessInfo> it = list.iterator();
        while (it.hasNext()) {
            RunningAppProcessInfo app = it.next();
            if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equals(app.processName)) {
                return true;
            }
        }
        return false;
    }
}
