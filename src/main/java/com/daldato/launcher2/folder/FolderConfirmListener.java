/*
 * Confirm handler that applies the folder settings on click, whichever view was clicked.
 */
package com.daldato.launcher2.folder;

import android.view.View;

class FolderConfirmListener implements View.OnClickListener {
    final DXTwoPartSettingsForFolder folder;

    FolderConfirmListener(DXTwoPartSettingsForFolder folder) {
        this.folder = folder;
    }

    public void onClick(View view) {
        this.folder.applySettings();
    }
}
