package com.daldato.launcher.exported;

/** Makes the registered application the context the launcher's code works in. */
public class AppContextProvider {
    public static void init() {
        LauncherConfig config = ConfigHolder.getConfig();
        if (config != null && config.application != null) {
            com.nd.hilauncherdev.launcher.core.LauncherInitializer.init(config.application,
                    com.nd.hilauncherdev.launcher.core.LauncherInitializer.getConfig());
        }
    }
}
