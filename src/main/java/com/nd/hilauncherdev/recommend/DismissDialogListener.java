/*
 * Click listener that just dismisses its dialog; showDownloadDialog passes it as the second
 * listener of the download prompt.
 */
package com.nd.hilauncherdev.recommend;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final RecommendAppManager appManager;

    DismissDialogListener(RecommendAppManager manager) {
        appManager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
