/*
 * On dismissal, clears the view's netErrorDialog reference so the view stops holding the closed
 * dialog and a later check finds none.
 */
package com.nd.hilauncherdev.readme;

import android.content.DialogInterface;

/**
 * 对话框关闭监听
 */
class ReadMeDialogDismissListener implements DialogInterface.OnDismissListener {
    final ReadMeSlidingView view;

    ReadMeDialogDismissListener(ReadMeSlidingView slidingView) {
        this.view = slidingView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        view.netErrorDialog = null;
    }
}
