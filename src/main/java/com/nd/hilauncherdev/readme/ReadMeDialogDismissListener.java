package com.nd.hilauncherdev.readme;

import android.content.DialogInterface;

/**
 * 对话框关闭监听
 */
class ReadMeDialogDismissListener implements DialogInterface.OnDismissListener {
    final ReadMeSlidingView view;

    ReadMeDialogDismissListener(ReadMeSlidingView readmeslidingview) {
        this.view = readmeslidingview;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        // The reference is dropped on every dismissal, however the dialog closes.
        view.netErrorDialog = null;
    }
}
