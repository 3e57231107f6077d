package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.launcher.view.container.folder.updateapps.UpdateFolderView;

/** "Later" in the update helper's dialog: a notification reminds of it instead. */
public class CancelDialogListener implements DialogInterface.OnClickListener {
    private final UpdateFolderView view;

    public CancelDialogListener(UpdateFolderView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateFolderView.accessShowDashiNotification(view);
    }
}
