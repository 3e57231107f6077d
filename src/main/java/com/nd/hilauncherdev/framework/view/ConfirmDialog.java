package com.nd.hilauncherdev.framework.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

/**
 * A title, a message and OK / Cancel; OK runs the given click listener. Shown from a context that
 * is no activity (a floating window), it opens as a system alert.
 */
public class ConfirmDialog {

    private final Context context;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public Dialog show(String title, String message, final View.OnClickListener confirm) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (confirm != null) {
                            confirm.onClick(null);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
        return dialog;
    }
}
