package com.nd.hilauncherdev.folder.view;

import android.content.DialogInterface;

/** "Later" on the folder's install or download offer: the dialog closes. */
class CancelListener implements DialogInterface.OnClickListener {

    final FolderView folderView;

    CancelListener(FolderView folderView) {
        this.folderView = folderView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
