/*
 * Commits an inline folder rename. It sets the typed name on the folder info, writes it to the
 * database and updates the workspace icon if one exists. It then swaps the editor and confirm
 * button back for the title view, action button and icon, and hides the soft keyboard.
 */
package com.daldato.launcher2.folder;

import android.view.View;

import com.daldato.launcher2.LauncherModel;

class FolderRenameConfirmListener implements View.OnClickListener {
    final UserFolder folder;

    FolderRenameConfirmListener(UserFolder folder) {
        this.folder = folder;
    }

    public void onClick(View view) {
        SecureItemInfo info = this.folder.getFolderInfo();
        String name = this.folder.titleEditor.getText().toString();
        // Null when the workspace has no view for this info; then only the icon title update and
        // the relayout are skipped.
        DXFolderIcon folderIcon = (DXFolderIcon) this.folder.launcher.getWorkspace().getViewForTag(info);
        info.title = name;
        LauncherModel.updateItemInDatabase(((UserFolder) this.folder).mContext, info);
        this.folder.setFolderInfo(info);
        if (folderIcon != null) {
            folderIcon.setTitle(name);
            this.folder.launcher.getWorkspace().requestLayout();
        }
        this.folder.titleEditor.setVisibility(View.GONE);
        this.folder.titleConfirmButton.setVisibility(View.GONE);
        this.folder.titleView.setVisibility(View.VISIBLE);
        this.folder.titleActionButton.setVisibility(View.VISIBLE);
        this.folder.titleIcon.setVisibility(View.VISIBLE);
        this.folder.inputMethodManager.hideSoftInputFromWindow(this.folder.getWindowToken(), 0);
    }
}
