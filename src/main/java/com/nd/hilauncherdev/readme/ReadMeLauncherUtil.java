/*
 * Static entry points that ask GuideHelper to show the first guide, which goes to workspace screen
 * 0, or the secondary guide, which goes to screen 7, and return GuideHelper's result.
 */
package com.nd.hilauncherdev.readme;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.config.GuideHelper;

public class ReadMeLauncherUtil {

    public static boolean showFirstPage(Launcher launcher){
        return GuideHelper.showGuide(launcher, new FirstPageCallback(launcher));
    }
	
    public static boolean showThemePage(Launcher launcher){
        return GuideHelper.showSecondaryGuide(launcher, new ThemePageCallback(launcher));
    }
}
