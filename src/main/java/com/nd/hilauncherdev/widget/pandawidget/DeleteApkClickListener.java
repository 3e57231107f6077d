/*
 * Dialog button handler: dismisses the dialog, hands the stored APK file to ApkInstaller2.install
 * using the owner view's context, then reports a preload click for the owner's widget package with
 * the source label "widget".
 */
package com.nd.hilauncherdev.widget.pandawidget;

import android.content.DialogInterface;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;

import com.nd.hilauncherdev.recommend.PreloadStats;

import java.io.File;

class DeleteApkClickListener implements DialogInterface.OnClickListener {
    final PandaWidgetPreviewImageView owner;
    private final File apkFile;

    DeleteApkClickListener(PandaWidgetPreviewImageView owner, File apkFile) {
        this.owner = owner;
        this.apkFile = apkFile;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ApkInstaller2.install(this.owner.getContext(), this.apkFile);
        PreloadStats.reportPreloadClick(this.owner.getContext(), this.owner.widgetInfo.pandaWidgetPackage, "widget");
    }
}
