package com.nd.hilauncherdev.drawer.recommend;

import android.content.DialogInterface;

/** Declines downloading a recommended app off Wi-Fi. */
class DownloadCancelListener implements DialogInterface.OnClickListener {

    final RecommendManager owner;

    DownloadCancelListener(RecommendManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
