package com.nd.hilauncherdev.drawer.data;

import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

/** The drawer data's background setup: makes the folder its app downloads are saved to. */
class InitTask implements Runnable {
    final DrawerDataManager owner;

    InitTask(DrawerDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FileUtil.makeDirs(LauncherPaths.DOWNLOAD_DIR);
    }
}
