package com.nd.hilauncherdev.kitset.util;

import android.content.DialogInterface;

/** Cancel button of LauncherUtil.showDownloadDialog: runs the caller's listener, then closes the dialog. */
class NegativeClickListener implements DialogInterface.OnClickListener {
    final DialogInterface.OnClickListener listener;

    NegativeClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onClick(dialog, which);
        }
        dialog.dismiss();
    }
}
