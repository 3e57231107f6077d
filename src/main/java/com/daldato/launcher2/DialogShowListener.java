package com.daldato.launcher2;

import android.content.DialogInterface;

/**
 * Sets the launcher's renameDialogShowing flag once the rename dialog is on screen;
 * dismissAndReset clears it again.
 */
class DialogShowListener implements DialogInterface.OnShowListener {
    final FolderRenameDialog dialog;

    DialogShowListener(FolderRenameDialog d) {
        dialog = d;
    }

    @Override
    public void onShow(DialogInterface d) {
        this.dialog.launcher.renameDialogShowing = true;
    }
}
