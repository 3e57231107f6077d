package com.daldato.launcher2;

import android.view.View;
import android.widget.CompoundButton;

import com.daldato.launcher2.util.DialogFactory;

/**
 * Handles clicks on the folder lock check box: checking it opens a password dialog for the folder
 * being edited, and unchecking it opens a secondary dialog. Each dialog gets a cancel listener
 * holding this listener and the check box.
 */
class LockCheckClickListener implements View.OnClickListener {
    final FolderRenameDialog dialog;

    LockCheckClickListener(FolderRenameDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        CompoundButton cb = (CompoundButton) v;
        // A CompoundButton toggles before its click listener runs, so isChecked is already the new
        // state.
        if (cb.isChecked()) {
            DialogFactory
                    .createPasswordDialog(dialog.launcher, dialog.launcher.editingFolder,
                            new ConfirmCancelListener(this, cb)).show();
        } else {
            DialogFactory
                    .createSecondaryDialog(dialog.launcher, dialog.launcher.editingFolder,
                            new RevertCancelListener(this, cb)).show();
        }
    }
}
