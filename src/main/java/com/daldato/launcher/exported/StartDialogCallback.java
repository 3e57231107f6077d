package com.daldato.launcher.exported;

import com.daldato.dxhome.R;
import com.daldato.launcher.slot.SlotMachineActivity;

/** All the game's apps are there: on OK the spin starts. */
public class StartDialogCallback implements DialogCallback {

    private final SlotMachineActivity activity;

    public StartDialogCallback(SlotMachineActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getMessage() {
        return R.string.SlotMachine_msg_ready;
    }

    @Override
    public void onConfirm() {
        SlotMachineActivity.callStartSpin(activity);
    }

    @Override
    public void onCancel() {
    }
}
