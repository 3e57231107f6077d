/*
 * Cancel handler for the folder settings. It clears saveOnClose before calling closeSettings, so
 * the close already sees the flag as false.
 */
package com.daldato.launcher2.folder;

import android.view.View;

class FolderCancelListener implements View.OnClickListener {
    final DXTwoPartSettingsForFolder folder;

    FolderCancelListener(DXTwoPartSettingsForFolder folder) {
        this.folder = folder;
    }

    public void onClick(View view) {
        this.folder.saveOnClose = false;
        this.folder.closeSettings();
    }
}
