package com.daldato.launcher.exported;

/** Turns on what the registered configuration asks for: strict mode in debug builds. */
public class FeatureInit {
    public static void init() {
        LauncherConfig config = ConfigHolder.getConfig();
        if (config != null && config.strictMode) {
            android.os.StrictMode.enableDefaults();
        }
    }
}
