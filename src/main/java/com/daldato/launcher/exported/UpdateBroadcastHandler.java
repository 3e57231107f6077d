package com.daldato.launcher.exported;

import android.content.Context;
import android.content.Intent;

import com.daldato.launcher.view.container.folder.updateapps.UpdateFolderIconView;

/** Shows the new count of app updates on the update folder's icon. */
public class UpdateBroadcastHandler implements BroadcastHandler {
    private final UpdateFolderIconView view;

    public UpdateBroadcastHandler(UpdateFolderIconView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UpdateFolderIconView.refresh(view);
    }
}
