package com.nd.hilauncherdev.kitset.util;

import android.content.DialogInterface;

/** Download button of LauncherUtil.showDownloadDialog: runs the caller's listener, then closes the dialog. */
class PositiveClickListener implements DialogInterface.OnClickListener {
    final DialogInterface.OnClickListener listener;

    PositiveClickListener(DialogInterface.OnClickListener listener) {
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
