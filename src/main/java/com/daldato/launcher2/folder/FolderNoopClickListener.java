/*
 * Click listener that holds a folder reference but does nothing when clicked.
 */
package com.daldato.launcher2.folder;

import android.view.View;

class FolderNoopClickListener implements View.OnClickListener {
    final Folder folder;

    FolderNoopClickListener(Folder folder) {
        this.folder = folder;
    }

    public void onClick(View view) {
    }
}
