package com.daldato.launcher.exported;

/** Ends the launcher's process (restart and quit in the settings). */
public class ProcessUtils {
    public static void exitProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
