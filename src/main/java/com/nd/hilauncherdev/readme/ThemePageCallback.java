package com.nd.hilauncherdev.readme;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.config.GuideCallback;

class ThemePageCallback implements GuideCallback{
    
    private final Launcher launcher;
    
    ThemePageCallback(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public boolean execute() {
        launcher.getPageController().showPage(7);
        return true;
    }
}
