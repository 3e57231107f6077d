package com.nd.hilauncherdev.folder.view;

import android.view.View;

/**
 * A long press in the folder's name editor selects the whole name, and goes no further (the folder
 * under it does not start a drag).
 */
class RenameEditLongClickListener implements View.OnLongClickListener {

    private final FolderView folderView;

    RenameEditLongClickListener(FolderView folderView) {
        this.folderView = folderView;
    }

    @Override
    public boolean onLongClick(View v) {
        folderView.folderNameEdit.selectAll();
        return true;
    }
}
