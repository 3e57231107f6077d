package com.daldato.launcher.exported;

import android.content.Context;
import android.content.Intent;

import com.daldato.launcher.view.container.folder.updateapps.UpdateFolderView;

/** The number of updates changed: the updates folder loads its lists again. */
public class UpdateCountReceiver implements BroadcastHandler {
    private final UpdateFolderView view;

    public UpdateCountReceiver(UpdateFolderView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UpdateFolderView.accessRequestData(view);
    }
}
