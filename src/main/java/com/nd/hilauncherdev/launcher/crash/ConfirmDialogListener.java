/*
 * Click handler that does not act at once but opens a second confirmation dialog with the stored
 * title and message. Confirming there runs ResetDatabaseListener, and the cancel button uses the
 * listener supplied at construction.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.content.DialogInterface;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final AppCrashHandler handler;
    final String title;
    final String message;
    final DialogInterface.OnClickListener cancelListener;

    ConfirmDialogListener(AppCrashHandler handler, String title, String message, DialogInterface.OnClickListener cancelListener) {
        this.handler = handler;
        this.title = title;
        this.message = message;
        this.cancelListener = cancelListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String ok = handler.appContext.getString(R.string.common_button_confirm);
        String cancel = handler.appContext.getString(R.string.common_button_cancel);
        // ConfirmDialogListener.this is passed so the reset step can reach handler.appContext and
        // exitProcess through this object's handler field.
        ResetDatabaseListener confirmListener = new ResetDatabaseListener(ConfirmDialogListener.this);
        CustomDialog confirmDialog = DialogHelper.createCommonDialog(handler.appContext, -1, title, message, ok, cancel, confirmListener, cancelListener);
        confirmDialog.getWindow().setType(2003);
        confirmDialog.show();
    }
}
