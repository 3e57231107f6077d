/*
 * Handles a fresh install. It flags the launcher as newly installed, stores the install time,
 * version name, version code and new-install version, and loads the default layout. It then
 * records that version as loaded and sets the default screen, and always returns true.
 */
package com.nd.hilauncherdev.launcher;

import android.util.Log;

import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.launcher.config.DataStateChecker;
import com.nd.hilauncherdev.launcher.config.prefs.ConfigPreferences;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;

class NewInstallHandler implements DataStateChecker.Callback {

    final BaseLauncher launcher;

    NewInstallHandler(BaseLauncher l) {
        launcher = l;
    }

    @Override
    public boolean handle() {
        launcher.newInstall = true;
        Log.w("Launcher", "isNewInstall");

        // 记录安装时间
        ConfigPreferences.getInstance().setInstallTime(
                System.currentTimeMillis());

        // 记录版本号等
        String versionName = BuildUtils.getVersionName(launcher);
        ConfigPreferences.getInstance().putVersionName(
                versionName, true);
        int versionCode = BuildUtils.getVersionCode(launcher);
        ConfigPreferences.getInstance().putVersionCode(
                versionCode, true);

        // 记录新安装的版本号
        ConfigPreferences.getInstance().setNewInstallVersion(
                versionCode);

        // 载入默认布局
        launcher.loadDefaultLayout();
        // Written only after loadDefaultLayout returns, so the loaded version follows the layout
        // that was actually loaded.
        ConfigPreferences.getInstance().setLoadedVersion(
                versionCode);

        // 设置默认屏
        ConfigPreferences.getInstance().setDefaultScreen(
                ScreenViewGroup.DEFAULT_SCREEN);

        return true;
    }

}
