/*
 * Builds and drives the dialog that renames a folder and sets its password lock. createDialog must
 * run before saveFolderTitle, because it binds the name field and check box that saveFolderTitle
 * reads; four listener classes forward button, cancel and show events back here, and a fifth
 * handles the check box. Both exit paths end in dismissAndReset, which clears the launcher's
 * editingFolder, so editingFolder must be set before the dialog is used.
 */
package com.daldato.launcher2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.daldato.launcher2.folder.DXFolderIcon;
import com.daldato.launcher2.folder.SecureItemInfo;

class FolderRenameDialog {
    final Launcher launcher;
    private EditText nameEdit;
    private CheckBox checkBox;

    FolderRenameDialog(Launcher l) {
        launcher = l;
    }

    Dialog createDialog() {
        final View layout = View.inflate(launcher, 2130903175, null);
        nameEdit = (EditText) layout.findViewById(R.id.folder_name);
        checkBox = (CheckBox) layout.findViewById(R.id.lock_folder);
        checkBox.setOnClickListener(new LockCheckClickListener(this));
        final AlertDialog.Builder builder = new AlertDialog.Builder(launcher);
        builder.setIcon(0);
        builder.setTitle(launcher.getString(2131427343));
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogCancelListener(this));
        builder.setNegativeButton(launcher.getString(2131427345),
                new NegativeClickListener(this));
        builder.setPositiveButton(launcher.getString(2131427344),
                new PositiveClickListener(this));
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(this));
        return dialog;
    }

    /**
     * An empty title saves nothing, but the dialog is still dismissed and reset.
     */
    final void saveFolderTitle() {
        final String title = nameEdit.getText().toString();
        if (!TextUtils.isEmpty(title)) {
            // Make sure we have the right folder info
            launcher.editingFolder = (SecureItemInfo) Launcher.folderInfos.get(launcher.editingFolder.id);
            launcher.editingFolder.title = title;
            launcher.editingFolder.passwordLocked = checkBox.isChecked();
            // The folder is written to the database before the on-screen icon is touched.
            LauncherModel.updateItemInDatabase(launcher, launcher.editingFolder);
            // With a reload already pending, the icon is not patched; the open folder closes and
            // the loader restarts.
            if (launcher.pendingReload) {
                launcher.closeOpenFolder();
                launcher.model.startLoader(launcher, false);
            } else {
                DXFolderIcon fi = (DXFolderIcon) launcher.workspace.findViewByTag(launcher.editingFolder);
                if (fi != null) {
                    fi.setTitle(title);
                    launcher.dragLayer.requestLayout();
                } else {
                    launcher.closeOpenFolder();
                    launcher.pendingReload = true;
                    launcher.model.startLoader(launcher, false);
                }
            }
        }
        dismissAndReset();
    }

    /**
     * Shared by save, cancel and the negative button, so every way out clears the same launcher
     * state.
     */
    final void dismissAndReset() {
        launcher.dismissDialog(2);
        launcher.renameDialogShowing = false;
        launcher.editingFolder = null;
    }
}
