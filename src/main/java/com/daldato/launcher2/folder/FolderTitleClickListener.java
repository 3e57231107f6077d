package com.daldato.launcher2.folder;

import android.view.View;

/**
 * A tap on a folder's title closes the folder, like its close button.
 */
class FolderTitleClickListener implements View.OnClickListener {
    final Folder folder;

    FolderTitleClickListener(Folder folder) {
        this.folder = folder;
    }

    public void onClick(View view) {
        this.folder.onClick(view);
    }
}
