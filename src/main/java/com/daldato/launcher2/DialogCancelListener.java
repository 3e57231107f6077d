/*
 * Sends a cancel of the folder rename dialog to dismissAndReset, so the launcher clears its rename
 * flag and the folder being edited.
 */
package com.daldato.launcher2;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final FolderRenameDialog dialog;

    DialogCancelListener(FolderRenameDialog d) {
        dialog = d;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismissAndReset();
    }
}
