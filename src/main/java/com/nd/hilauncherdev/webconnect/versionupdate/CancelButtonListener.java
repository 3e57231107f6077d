package com.nd.hilauncherdev.webconnect.versionupdate;

import android.view.View;

/**
 * "Cancel" of the download screen: stops the download and closes the screen.
 */
class CancelButtonListener implements View.OnClickListener {

    final WaitForDownloadDialog dialog;

    CancelButtonListener(WaitForDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SoftUpdateDownloadManager.getInstance().cancel(dialog.url);
        dialog.finish();
    }
}
