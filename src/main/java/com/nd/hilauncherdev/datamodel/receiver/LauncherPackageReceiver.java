/*
 * Handles package add and remove broadcasts for the launcher. A fresh install (not a replace)
 * posts an AnalysisUpdateTask, and every removal posts an AnalysisRemoveTask. Adding the
 * launcher's own package sets the install flag; removing it refreshes the download directory with
 * the current theme id. Every received intent, whatever its action, is finally handed to the
 * application-level ReceiverHandler if one is set.
 */
package com.nd.hilauncherdev.datamodel.receiver;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.datamodel.ReceiverHandler;
import com.nd.hilauncherdev.kitset.config.SettingsManager;
import com.nd.hilauncherdev.kitset.util.PackageNames;
import com.nd.hilauncherdev.kitset.util.LauncherToaster;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.LauncherApplication;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.theme.ThemeManager;

public class LauncherPackageReceiver implements ReceiverHandler {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // getData is used without a null check, so the intent must carry a package URI; its
        // scheme-specific part is the package name.
        String pkg = intent.getData().getSchemeSpecificPart();
        // True when the add or remove is part of an app update; false if the extra is absent.
        final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // Reinstalls skip the cache update, so only first installs reach AnalysisUpdateTask.
            if (!replacing) {
                postCacheUpdate(context, action, pkg);
            }
            // Outside the replacing check, so the flag is set on updates of this package too.
            if (PackageNames.LAUNCHER_PACKAGE.equals(pkg)) {
                // 设置安装标志
                SettingsManager.getInstance().setInstallFlag(true);
            }
        }
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            if (PackageNames.LAUNCHER_PACKAGE.equals(pkg)) {
                LauncherToaster.updateDirectory(LauncherPaths.DOWNLOAD_DIR,
                        ThemeManager.getInstance().getCurrentThemeId());
            }
            // Runs on every removal, including the removal half of an update, because replacing is
            // not checked here.
            postCacheRemove(pkg);
        }
        // Checked for any action, so both adding and removing this package rebroadcast the
        // other-toggle setting; FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in stopped apps get
        // it.
        if ("com.nd.hilauncherdev.phonemanager".equals(pkg)) {
            Intent i = new Intent("hilauncherdev.application.other.hint");
            i.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            i.putExtra("hilauncherdev.application.other.toggle",
                    LauncherSettings.getInstance().isOtherToggle());
            context.sendBroadcast(i);
        }
        // 转交给应用级的广播处理
        LauncherApplication app = (LauncherApplication) context.getApplicationContext();
        if (app.getReceiverHandler() != null) {
            app.getReceiverHandler().onReceive(context, intent);
        }

    }

    /**
     * 投递任务
     */
    private void postCacheUpdate(final Context context, String action, final String pkg) {
        // action is not used; the cache work is handed to ThreadUtil.post rather than run inside
        // onReceive.
        ThreadUtil.post(new AnalysisUpdateTask(this, pkg, context));
    }

    private void postCacheRemove(final String pkg) {
        ThreadUtil.post(new AnalysisRemoveTask(this, pkg));
    }
}
