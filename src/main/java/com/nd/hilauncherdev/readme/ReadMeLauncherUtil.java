package com.nd.hilauncherdev.readme;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.config.DrawerModeHelper;

public class ReadMeLauncherUtil {

    public static boolean showFirstPage(Launcher launcher){
        return DrawerModeHelper.showFirstGuide(launcher, new FirstPageCallback(launcher));
    }
	
    public static boolean showThemePage(Launcher launcher){
        return DrawerModeHelper.showThemeGuide(launcher, new ThemePageCallback(launcher));
    }
}
