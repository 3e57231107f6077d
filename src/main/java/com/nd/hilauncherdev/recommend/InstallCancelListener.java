package com.nd.hilauncherdev.recommend;

import android.content.DialogInterface;

/**
 * "Cancel" of the preloaded-app dialog.
 */
class InstallCancelListener implements DialogInterface.OnClickListener {
    final WifiPreloadManager manager;

    InstallCancelListener(WifiPreloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
