package com.daldato.launcher.exported;

/** How far the launcher's start has come: when the application started, whether the screen is up, and how long it took. */
public class StartupState {
    /** When the application's onCreate began (ms). */
    public static long startTime;
    /** Whether the default theme is put in place when no theme is chosen yet. */
    public static boolean defaultThemeEnabled = true;
    private static boolean startupDone;
    private static long startupDuration = -1;

    public static boolean isDefaultThemeEnabled() {
        return defaultThemeEnabled;
    }

    public static void setStartupDone(boolean done) {
        startupDone = done;
    }

    /** The launcher screen is up: the time since the application started is kept and logged. */
    public static void finishStartup() {
        startupDuration = startTime > 0 ? System.currentTimeMillis() - startTime : -1;
        if (DebugConfig.DEBUG) {
            Logger.debug("[PROFILING] startup took " + startupDuration + " ms");
        }
    }

    public static long getStartupDuration() {
        return startupDuration;
    }
}
