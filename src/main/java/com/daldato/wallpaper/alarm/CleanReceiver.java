/*
 * Reads the top activity of the most recent running task whenever a broadcast arrives and works
 * out whether it should be finished. It also takes into account whether a download service is
 * running. isLauncherRunning reports whether this package's process is in the foreground.
 */
package com.daldato.wallpaper.alarm;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daldato.downloadmgr.provider.DownloadService;
import com.daldato.launcher.exported.AppConfig;

import java.util.List;

public class CleanReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (AppConfig.DEBUG) {
            Log.d("DXHOT3", "CleanReceiver onReceive action is : " + intent);
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // getRunningTasks(1) returns at most one task; with none there is nothing to inspect.
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        ActivityManager.RunningTaskInfo top = tasks.get(0);
        String shortClassName = top.topActivity.getShortClassName();
        String className = top.topActivity.getClassName();
        String packageName = top.topActivity.getPackageName();
        if (AppConfig.DEBUG) {
            Log.d("DXHOT3", "shortClassNamen is : " + shortClassName + " className is : "
                    + className + " packageName is :" + packageName + " isLauncherRunnig : "
                    + isLauncherRunning(context));
        }

        boolean needFinish = true;

        // Example: with WallpaperSettingsActivity on top, needFinish is false while this package's
        // process is not foreground, and true while it is. OneKeyChangeWallpaperActivity gives
        // false in both cases, through the first branch or the second.
        if (className.startsWith("com.daldato.wallpaper") && !isLauncherRunning(context)) {
            needFinish = false;
        } else if ("com.daldato.wallpaper.activity.OneKeyChangeWallpaperActivity"
                .equals(className)) {
            needFinish = false;
        } else {
            needFinish = true;
        }

        if (DownloadService.isRunning || !needFinish) {

        } else {

        }
    }

    /**
     * True when some process named exactly like the package, which is the app's default process
     * name, is at IMPORTANCE_FOREGROUND. Other processes of the app, or any lower importance, give
     * false.
     */
    public static boolean isLauncherRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
