package com.nd.hilauncherdev.myphone.mycleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import com.daldato.dxhome.R;

import java.util.List;

/** Frees memory for the user: the background processes of the other apps are ended. */
public final class CleanerHelper {

    private CleanerHelper() {
    }

    /** Ends the other apps' background processes and tells in a toast how much memory came free. */
    public static void startClean(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        long before = availableMemory(am);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                        || process.pkgList == null) {
                    continue;
                }
                for (String pkg : process.pkgList) {
                    if (!pkg.equals(context.getPackageName())) {
                        am.killBackgroundProcesses(pkg);
                    }
                }
            }
        }
        long freedMb = Math.max(0, availableMemory(am) - before) / (1024 * 1024);
        Toast.makeText(context, context.getString(R.string.cleaner_freed_memory, freedMb), Toast.LENGTH_SHORT).show();
    }

    private static long availableMemory(ActivityManager am) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }
}
