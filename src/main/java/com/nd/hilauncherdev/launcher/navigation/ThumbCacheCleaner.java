/*
 * Deletes the appthumb folder under the launcher base directory. SearchActivity runs it on a
 * worker thread when it is destroyed.
 */
package com.nd.hilauncherdev.launcher.navigation;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.kitset.util.FileUtil;

class ThumbCacheCleaner implements Runnable {
    final SearchActivity activity;

    ThumbCacheCleaner(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void run() {
        FileUtil.deleteDirectory(LauncherPaths.getBaseDir() + "/appthumb");
    }
}
