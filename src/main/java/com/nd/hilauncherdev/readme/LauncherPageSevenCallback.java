/*
 * Guide callback that scrolls the launcher workspace to screen 7 when executed, and returns true
 * on every call, with no failure path.
 */
package com.nd.hilauncherdev.readme;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.config.GuideHelper;

final class LauncherPageSevenCallback implements GuideHelper.Callback {
    final Launcher launcher;

    LauncherPageSevenCallback(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean execute() {
        this.launcher.getWorkspace().snapToScreen(7);
        return true;

    }
}
