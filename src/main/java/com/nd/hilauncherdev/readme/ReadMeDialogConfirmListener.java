/*
 * Dialog button handler that ignores which dialog and button fired, and always sends the user from
 * the readme to the launcher through goToLauncher.
 */
package com.nd.hilauncherdev.readme;

import android.content.DialogInterface;

/**
 * 对话框按钮监听
 */
class ReadMeDialogConfirmListener implements DialogInterface.OnClickListener {
    final ReadMeSlidingView view;

    ReadMeDialogConfirmListener(ReadMeSlidingView slidingView) {
        this.view = slidingView;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        view.goToLauncher();
    }
}
