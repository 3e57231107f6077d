package com.daldato.launcher.exported;

import android.content.Context;
import android.content.Intent;

import com.daldato.launcher.view.container.folder.user.UserFolderIconView;

/** "Refresh folder icons" on the event bus: the folder icon draws its children again. */
public class FolderRefreshListener implements BroadcastHandler {
    private final UserFolderIconView icon;

    public FolderRefreshListener(UserFolderIconView icon) {
        this.icon = icon;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (icon.folderInfo != null) {
            icon.folderInfo.refreshChildren();
        }
        icon.updateOpenAnimation();
    }
}
