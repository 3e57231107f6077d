/*
 * Dialog button handler that dismisses the dialog and then finishes the activity reached through
 * the held ClearClickListener; DownloadClickListener passes it second of its two listeners.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final ClearClickListener downloadListener;

    ExitDialogListener(ClearClickListener newDownloadListener) {
        this.downloadListener = newDownloadListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.downloadListener.activity.finish();
    }
}
