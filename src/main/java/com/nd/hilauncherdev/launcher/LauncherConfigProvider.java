package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.launcher.model.config.LauncherConfig;

/**
 * The launcher's layout config: three screens, the middle one by default, a 4x4 grid and a
 * five-cell dock.
 */
final class LauncherConfigProvider {

    private LauncherConfigProvider() {
    }

    static LauncherConfig getConfig() {
        return new LauncherConfig(3, 1, 4, 4, 5);
    }
}
