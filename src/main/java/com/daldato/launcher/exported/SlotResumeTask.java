package com.daldato.launcher.exported;

import com.daldato.launcher.slot.SlotMachineActivity;

/** Back on the game: the chances and the spin button are shown afresh. */
public class SlotResumeTask implements Runnable {

    private final SlotMachineActivity activity;

    public SlotResumeTask(SlotMachineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (SlotMachineActivity.getSlotStatus(activity) == 2) {
            SlotMachineActivity.callUpdateButtons(activity);
        }
        SlotMachineActivity.callUpdateButtonState(activity);
    }
}
