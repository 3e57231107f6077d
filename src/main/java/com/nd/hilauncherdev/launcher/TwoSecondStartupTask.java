package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/**
 * Startup step at 2 s: lays the screens out again and copies the default wallpaper in the
 * background.
 */
class TwoSecondStartupTask implements Runnable {

    final Launcher launcher;

    TwoSecondStartupTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        new ScreenRefreshTask(launcher).run();
        ThreadUtil.runInBackground(new DefaultWallpaperCopier(launcher));
    }
}
