package com.nd.hilauncherdev.tinker.config;

/** Whether Tinker patches may be loaded in this process; the launcher turns it off when it starts. */
public final class TinkerSettings {

    private static volatile boolean enabled = true;

    private TinkerSettings() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
