package com.daldato.launcher.exported;

/** The registration of the content-family app running in this process (the hot-page app's, at its start). */
public class ConfigHolder {
    private static LauncherConfig config;

    public static void init(LauncherConfig appConfig) {
        config = appConfig;
        if (com.nd.hilauncherdev.launcher.core.LauncherInitializer.getContext() == null && appConfig.application != null) {
            // the style version's application registers itself as the context the launcher's code works in
            AppContextProvider.init();
        }
    }

    public static LauncherConfig getConfig() {
        return config;
    }

    private static android.content.res.Configuration configuration;

    /** The device's configuration changed (turned, locale): kept for the process. */
    public static void updateConfiguration(android.content.res.Configuration newConfig) {
        configuration = newConfig;
    }

    public static android.content.res.Configuration getConfiguration() {
        return configuration;
    }
}
