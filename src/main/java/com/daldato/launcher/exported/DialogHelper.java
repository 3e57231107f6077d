package com.daldato.launcher.exported;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.daldato.dxhome.R;

/** Shows the slot machine's one question at a time (ok/cancel), handing the answer to its callback. */
public class DialogHelper {

    private final Activity activity;
    private AlertDialog dialog;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void showDialog(final DialogCallback callback) {
        if (isShowing() || activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity).setMessage(callback.getMessage())
                .setPositiveButton(R.string.SlotMachine_button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(R.string.SlotMachine_button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        callback.onCancel();
                    }
                }).show();
    }
}
