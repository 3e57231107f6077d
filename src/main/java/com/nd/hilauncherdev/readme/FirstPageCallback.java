package com.nd.hilauncherdev.readme;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.config.GuideCallback;

class FirstPageCallback implements GuideCallback{
    
    private final Launcher launcher;
    
    FirstPageCallback(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public boolean execute() {
        launcher.getPageController().showPage(0);
        return true;
    }
}
