package com.daldato.launcher.exported;

/** The registration of the content-family app running in this process (the hot-page app's, at its start). */
public class ConfigHolder {
    private static LauncherConfig config;

    public static void init(LauncherConfig appConfig) {
        config = appConfig;
    }

    public static LauncherConfig getConfig() {
        return config;
    }
}
