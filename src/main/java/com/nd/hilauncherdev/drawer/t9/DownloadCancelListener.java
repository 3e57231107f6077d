package com.nd.hilauncherdev.drawer.t9;

import android.content.DialogInterface;

/** Declines downloading the app store. */
class DownloadCancelListener implements DialogInterface.OnClickListener {

    final T9Workspace workspace;

    DownloadCancelListener(T9Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
