package com.daldato.launcher.exported;

import com.daldato.launcher.slot.SlotMachineActivity;

/** A moment after opening: the spin button shows the chances left. */
public class CreateDelayTask implements Runnable {

    private final SlotMachineActivity activity;

    public CreateDelayTask(SlotMachineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (SlotMachineActivity.getSlotStatus(activity) == 2) {
            SlotMachineActivity.callUpdateButtons(activity);
        }
        SlotMachineActivity.callUpdateButtonState(activity);
    }
}
