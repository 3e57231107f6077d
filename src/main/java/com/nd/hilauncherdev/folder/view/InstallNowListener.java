package com.nd.hilauncherdev.folder.view;

import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.util.ApkInstaller2;

import java.io.File;

/** "Install now": the downloaded store APK is handed to the system installer. */
class InstallNowListener implements DialogInterface.OnClickListener {

    final FolderView folderView;
    final File apk;

    InstallNowListener(FolderView folderView, File apk) {
        this.folderView = folderView;
        this.apk = apk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ApkInstaller2.install(folderView.getContext(), apk);
    }
}
