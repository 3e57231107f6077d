/*
 * Guide callback that snaps the launcher workspace to screen 7 when run, then returns true.
 */
package com.nd.hilauncherdev.readme;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.config.GuideHelper;

class ThemePageCallback implements GuideHelper.Callback {
    
    private final Launcher launcher;
    
    ThemePageCallback(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public boolean execute() {
        launcher.getWorkspace().snapToScreen(7);
        return true;
    }
}
