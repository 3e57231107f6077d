package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.view.container.folder.FolderView;

/** An item in an open folder was clicked: what it stands for starts and the folder closes. */
public class FolderClickListener implements ClickCallback {
    private final FolderView folderView;

    public FolderClickListener(FolderView folderView) {
        this.folderView = folderView;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ItemInfo) {
            ItemInfo item = (ItemInfo) tag;
            if (item.model != null && item.model.intent != null) {
                ActivityLauncher.start(folderView.getContext(), new android.content.Intent(item.model.intent));
                DragManager.getInstance().closeFolder(true, false);
            }
        }
    }
}
