/*
 * Guide callback that scrolls the launcher workspace to screen 0 when executed, and returns true
 * on every call, with no failure path.
 */
package com.nd.hilauncherdev.readme;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.config.GuideHelper;

final class LauncherPageZeroCallback implements GuideHelper.Callback {
    final Launcher launcher;

    LauncherPageZeroCallback(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean execute() {
        this.launcher.getWorkspace().snapToScreen(0);
        return true;

    }
}
