/*
 * Static entry points that show a launcher guide, handing GuideHelper a callback that snaps the
 * workspace to screen 0 for the main guide or screen 7 for the secondary one.
 */
package com.nd.hilauncherdev.readme;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.config.GuideHelper;

/**
 * 向导页处理类
 */
public class LauncherReadMeHelper {

    /**
     * The result is whatever GuideHelper.showGuide returns.
     */
    public static boolean showGuideAtPageZero(Launcher launcher) {
        return GuideHelper.showGuide(launcher, new LauncherPageZeroCallback(launcher));

    }

    public static boolean showGuideAtPageSeven(Launcher launcher) {
        return GuideHelper.showSecondaryGuide(launcher, new LauncherPageSevenCallback(launcher));
    }
}
