package com.daldato.launcher.exported;

/** The name of the process this code runs in. */
public class ProcessUtils {
    public static String getProcessName() {
        android.content.Context context = com.nd.hilauncherdev.launcher.config.LauncherConfig.getContext();
        android.app.ActivityManager am = (android.app.ActivityManager) context
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (procs != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo p : procs) {
                if (p.pid == android.os.Process.myPid()) {
                    return p.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }
}
