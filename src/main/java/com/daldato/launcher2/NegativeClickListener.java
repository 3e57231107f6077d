package com.daldato.launcher2;

import android.content.DialogInterface;

/**
 * The negative button of the rename dialog throws away the edit, calling dismissAndReset without
 * saving the title or lock state.
 */
class NegativeClickListener implements DialogInterface.OnClickListener {
    final FolderRenameDialog dialog;

    NegativeClickListener(FolderRenameDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismissAndReset();
    }
}
