package com.nd.hilauncherdev.recommend;

import android.content.DialogInterface;

/** Leaves a downloaded pop-up recommendation uninstalled. */
class SpCancelListener implements DialogInterface.OnClickListener {

    final RecommendManager owner;

    SpCancelListener(RecommendManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
