/*
 * Guide callback that snaps the launcher workspace to screen 0 when run, then returns true.
 */
package com.nd.hilauncherdev.readme;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.config.GuideHelper;

class FirstPageCallback implements GuideHelper.Callback {
    
    private final Launcher launcher;
    
    FirstPageCallback(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public boolean execute() {
        launcher.getWorkspace().snapToScreen(0);
        return true;
    }
}
