package com.daldato.launcher2;

import android.content.DialogInterface;

/**
 * The positive button of the rename dialog calls saveFolderTitle, which saves a non-empty title
 * and the lock state, then dismisses the dialog.
 */
class PositiveClickListener implements DialogInterface.OnClickListener {
    final FolderRenameDialog dialog;

    PositiveClickListener(FolderRenameDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.saveFolderTitle();
    }
}
