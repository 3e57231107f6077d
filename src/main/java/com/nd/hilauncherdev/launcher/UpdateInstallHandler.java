/*
 * Handles an update install. If the current version code has no record yet, it flags the launcher
 * as updated, records the version name and code, loads the updated layout and marks that version
 * as loaded. A version already on record changes nothing. handle returns false in both cases.
 */
package com.nd.hilauncherdev.launcher;

import android.util.Log;

import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.launcher.config.DataStateChecker;
import com.nd.hilauncherdev.launcher.config.prefs.ConfigPreferences;

class UpdateInstallHandler implements DataStateChecker.Callback {

    final BaseLauncher launcher;

    UpdateInstallHandler(BaseLauncher l) {
        launcher = l;
    }

    @Override
    public boolean handle() {
        // 判断是否已经加载过该版本的布局
        int versionCode = BuildUtils.getVersionCode(launcher);
        // Keyed on the version code, so installing the same version again does not reload the
        // updated layout.
        if (!ConfigPreferences.getInstance().hasVersionRecord(versionCode)) {
            launcher.updateInstall = true;
            Log.w("Launcher", "isUpdateInstall");

            // 记录版本号等
            String versionName = BuildUtils.getVersionName(launcher);
            ConfigPreferences.getInstance().putVersionName(
                    versionName, true);
            ConfigPreferences.getInstance()
                    .putVersionCode(versionCode,
                            true);

            // 载入更新布局
            launcher.loadUpdatedLayout();
            // Written after the updated layout loads, the same way the new-install path does it.
            ConfigPreferences.getInstance().setLoadedVersion(
                    versionCode);
        }

        return false;
    }
}
