package com.nd.hilauncherdev.folder.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The rename button of an open folder: a non-empty name becomes the folder's title, then the title
 * shows again in place of the editor.
 */
class RenameConfirmListener implements View.OnClickListener {

    private final FolderView folderView;

    RenameConfirmListener(FolderView folderView) {
        this.folderView = folderView;
    }

    @Override
    public void onClick(View v) {
        String name = folderView.folderNameEdit.getText().toString().trim();
        if (name.length() > 0) {
            folderView.launcher.getOpenFolder().setFolderName(name);
        }
        folderView.folderRenameOk.setVisibility(View.GONE);
        folderView.folderNameEdit.setVisibility(View.GONE);
        folderView.encryptView.setVisibility(View.VISIBLE);
        folderView.folderName.setVisibility(View.VISIBLE);
        ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(folderView.folderNameEdit.getWindowToken(), 0);
    }
}
