package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.launcher.slot.SlotMachineActivity;

/** OK closes the message, which is no longer the one on screen. */
public class DialogOkClickListener implements DialogInterface.OnClickListener {

    private final SlotMachineActivity activity;

    public DialogOkClickListener(SlotMachineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SlotMachineActivity.setActiveDialog(activity, null);
    }
}
