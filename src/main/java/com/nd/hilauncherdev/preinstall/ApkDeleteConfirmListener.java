/*
 * Handles the confirm button of the dialog offering to delete an already downloaded recommended
 * APK: it closes the dialog, deletes the file and records the deletion.
 */
package com.nd.hilauncherdev.preinstall;

import android.content.Context;
import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.util.FileUtil;

import java.io.File;

class ApkDeleteConfirmListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final File apkFile;
    private final RecommendMeta recommend;

    ApkDeleteConfirmListener(Context context, File apkFile, RecommendMeta recommend) {
        this.context = context;
        this.apkFile = apkFile;
        this.recommend = recommend;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        FileUtil.deleteFile(context, apkFile);
        // The deletion is recorded under the source label "icon", the same label RecommendManager
        // uses when the download prompt is shown from the icon.
        PreDownloadStats.recordDelete(context, recommend.packageName, "icon");
    }
}
