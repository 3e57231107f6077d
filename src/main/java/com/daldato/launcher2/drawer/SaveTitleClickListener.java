package com.daldato.launcher2.drawer;

import android.view.View;

import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.folder.FolderInfo2;

/**
 * Saves the edited drawer folder title to the folder, its icon and the database, and swaps the
 * editor back for the title.
 */
class SaveTitleClickListener implements View.OnClickListener {
    final DrawerUserFolder folder;

    SaveTitleClickListener(DrawerUserFolder folder) {
        this.folder = folder;
    }

    public void onClick(View view) {
        String title = this.folder.titleEditor.getText().toString();
        FolderInfo2 info = this.folder.info;
        info.title = title;
        LauncherModel.updateDrawerTitle(this.folder.getContext(), info.id, title);
        this.folder.titleView2.setText(title);
        if (this.folder.folderIcon != null) {
            this.folder.folderIcon.refreshFolderIcon();
        }
        this.folder.titleEditor.setVisibility(View.GONE);
        this.folder.saveButton.setVisibility(View.GONE);
        this.folder.titleView2.setVisibility(View.VISIBLE);
        this.folder.editImage.setVisibility(View.VISIBLE);
        this.folder.inputMethodManager.hideSoftInputFromWindow(this.folder.getWindowToken(), 0);
    }
}
