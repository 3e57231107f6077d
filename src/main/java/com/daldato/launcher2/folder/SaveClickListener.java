package com.daldato.launcher2.folder;

import android.view.View;

import com.daldato.launcher2.LauncherModel;

/**
 * Saves the edited folder title to the folder, its icon and the database, and swaps the editor
 * back for the title.
 */
class SaveClickListener implements View.OnClickListener {
    final UserFolder folder;

    SaveClickListener(UserFolder folder) {
        this.folder = folder;
    }

    public void onClick(View view) {
        String title = this.folder.titleEditor.getText().toString();
        FolderInfo2 info = this.folder.info;
        info.title = title;
        LauncherModel.updateWorkspaceTitle(this.folder.getContext(), info.id, title);
        this.folder.updateTitle();
        if (this.folder.folderIcon != null) {
            this.folder.folderIcon.refreshFolderIcon();
        }
        this.folder.titleEditor.setVisibility(View.GONE);
        this.folder.saveButton.setVisibility(View.GONE);
        this.folder.titleView.setVisibility(View.VISIBLE);
        this.folder.editImage.setVisibility(View.VISIBLE);
        this.folder.inputMethodManager.hideSoftInputFromWindow(this.folder.getWindowToken(), 0);
    }
}
