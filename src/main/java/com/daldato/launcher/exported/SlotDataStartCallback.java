package com.daldato.launcher.exported;

import com.daldato.launcher.slot.SlotMachineActivity;

/** The campaign's answer to a spin: whether it won (a failed request is a loss). */
public class SlotDataStartCallback {

    private final SlotMachineActivity activity;

    public SlotDataStartCallback(SlotMachineActivity activity) {
        this.activity = activity;
    }

    public void onResult(boolean success, boolean won) {
        SlotMachineActivity.setLastResult(activity, success && won);
        SlotMachineActivity.setResultPending(activity, true);
    }
}
