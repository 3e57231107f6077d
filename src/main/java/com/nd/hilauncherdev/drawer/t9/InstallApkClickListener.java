/*
 * Handles a dialog button press by dismissing the dialog, starting installation of the given APK
 * file through ApkInstaller2 with the workspace's context, and then reporting a preload click
 * statistic tagged with the "drawer" source.
 */
package com.nd.hilauncherdev.drawer.t9;

import android.content.DialogInterface;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;

import com.nd.hilauncherdev.recommend.PreloadStats;

import java.io.File;

class InstallApkClickListener implements android.content.DialogInterface.OnClickListener {
    private final File apkFile;
    final T9Workspace workspace;

    InstallApkClickListener(T9Workspace workspace, File apkFile) {
        this.workspace = workspace;
        this.apkFile = apkFile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ApkInstaller2.install(workspace.getContext(), apkFile);
        PreloadStats.reportPreloadClick(workspace.getContext(), "com.qihoo.appstore", "drawer");
    }
}
