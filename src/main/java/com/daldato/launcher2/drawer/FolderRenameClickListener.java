/*
 * Applies a folder rename typed into the folder's title field: it sets the new title on the folder
 * info, saves it through LauncherModel, rebinds the folder view and updates the matching workspace
 * icon if one is found. It then swaps the header from edit mode back to display mode and hides the
 * soft keyboard.
 */
package com.daldato.launcher2.drawer;

import android.view.View;

import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.folder.DXFolderIcon;
import com.daldato.launcher2.folder.SecureItemInfo;

class FolderRenameClickListener implements View.OnClickListener {
    final DrawerUserFolder folder;

    FolderRenameClickListener(DrawerUserFolder aFolder) {
        this.folder = aFolder;
    }

    @Override
    public void onClick(View view) {
        SecureItemInfo folderInfo = folder.getFolderInfo();
        String newTitle = folder.mTitleEdit.getText().toString();

        // Looked up by the folder info as tag before the title changes; null when the workspace
        // has no view for it.
        DXFolderIcon iconInView = (DXFolderIcon)folder.mLauncher.getWorkspace().getViewForTag(folderInfo);

        folderInfo.title = newTitle;
        LauncherModel.updateItemInDatabase(folder.mContext, folderInfo);
        folder.bind(folderInfo);

        if (iconInView != null) {
            iconInView.setTitle(newTitle);
            folder.mLauncher.getWorkspace().requestLayout();
        }

        folder.mTitleEdit.setVisibility(View.GONE);
        folder.mDoneButton.setVisibility(View.GONE);
        folder.mTitleView.setVisibility(View.VISIBLE);
        folder.mRenameButton.setVisibility(View.VISIBLE);
        folder.mSettingsButton.setVisibility(View.VISIBLE);
        folder.mInputMethodManager.hideSoftInputFromWindow(folder.getWindowToken(), 0);
    }
}
