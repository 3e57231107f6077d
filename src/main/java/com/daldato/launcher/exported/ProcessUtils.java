package com.daldato.launcher.exported;

/** Ends the launcher's process (restart and quit in the settings); the name of the process this code runs in. */
public class ProcessUtils {
    public static void exitProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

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
