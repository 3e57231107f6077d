/*
 * Dialog button handler that only closes the dialog and leaves the activity and its download as
 * they are; DownloadClickListener passes it first of its two listeners.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ClearClickListener downloadListener;

    CancelDialogListener(ClearClickListener newDownloadListener) {
        this.downloadListener = newDownloadListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
