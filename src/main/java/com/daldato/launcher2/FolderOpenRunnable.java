package com.daldato.launcher2;

import android.view.View;

import com.daldato.launcher2.folder.SecureItemInfo;
import com.daldato.launcher2.util.DialogCallback;

/**
 * Dialog callback that, once the user confirms, has the launcher open the given folder info from
 * the given view, passing false as the third argument.
 */
class FolderOpenRunnable extends DialogCallback {
    final Launcher launcher;
    final View view;
    final SecureItemInfo folderInfo;

    FolderOpenRunnable(Launcher launcher, View view, SecureItemInfo folderInfo) {
        this.launcher = launcher;
        this.view = view;
        this.folderInfo = folderInfo;
    }

    @Override
    public void onConfirm() {
        launcher.openFolder(view, folderInfo, false);
    }
}
