package com.nd.hilauncherdev.recommend;

import android.content.DialogInterface;

/** Leaves a downloaded recommendation uninstalled. */
class HttpCancelListener implements DialogInterface.OnClickListener {

    final RecommendManager owner;

    HttpCancelListener(RecommendManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
