package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/**
 * First startup step, 50 ms after the launcher is ready: lays the screens out again and copies the
 * default wallpaper in the background.
 */
class StartupTask implements Runnable {

    final Launcher launcher;

    StartupTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        new ScreenRefreshTask(launcher).run();
        ThreadUtil.runInBackground(new DefaultWallpaperCopier(launcher));
    }
}
