package com.nd.hilauncherdev.drawer.t9;

import android.content.DialogInterface;

/** Leaves the downloaded app store uninstalled. */
class InstallCancelListener implements DialogInterface.OnClickListener {

    final T9Workspace workspace;

    InstallCancelListener(T9Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
