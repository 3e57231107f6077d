package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.launcher.slot.SlotMachineActivity;

/** Leave the game: back to the launcher. */
public class QuitConfirmListener implements DialogInterface.OnClickListener {

    private final SlotMachineActivity activity;
    private final ConfirmDialog dialog;

    public QuitConfirmListener(SlotMachineActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        dialog.dismiss();
        activity.finishToLauncher();
    }
}
