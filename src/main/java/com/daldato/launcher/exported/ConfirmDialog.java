package com.daldato.launcher.exported;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A question with an icon, a message and two buttons. */
public class ConfirmDialog {

    private final AlertDialog.Builder builder;
    private AlertDialog shown;

    public ConfirmDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public void setIcon(int resId) {
        builder.setIcon(resId);
    }

    public void setMessage(int resId) {
        builder.setMessage(resId);
    }

    /** {@code cancelable}: Back closes the dialog too. */
    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener, boolean cancelable) {
        builder.setPositiveButton(textId, listener);
        builder.setCancelable(cancelable);
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener, boolean cancelable) {
        builder.setNegativeButton(textId, listener);
        builder.setCancelable(cancelable);
    }

    public void show() {
        shown = builder.show();
    }

    public void dismiss() {
        if (shown != null) {
            shown.dismiss();
        }
    }
}
