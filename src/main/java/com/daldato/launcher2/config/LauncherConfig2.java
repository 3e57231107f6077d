package com.daldato.launcher2.config;

/**
 * Build switches of the launcher's diagnostics: the update client's debug log, the stat counters
 * that drags and drawer opens log, the drag layer's draw timing, overlay and counters, and the
 * workspace's verbose log. All off in a release build.
 */
public final class LauncherConfig2 {
    public static boolean appUpdateDebug = false;
    public static boolean statsEnabled = false;
    public static boolean logDrawTime = false;
    public static boolean drawOverlay = false;
    public static boolean drawStats = false;
    public static boolean verboseLog = false;

    private LauncherConfig2() {
    }
}
