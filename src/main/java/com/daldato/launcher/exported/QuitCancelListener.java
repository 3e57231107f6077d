package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.launcher.slot.SlotMachineActivity;

/** Stay in the game. */
public class QuitCancelListener implements DialogInterface.OnClickListener {

    private final SlotMachineActivity activity;
    private final ConfirmDialog dialog;

    public QuitCancelListener(SlotMachineActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        dialog.dismiss();
    }
}
