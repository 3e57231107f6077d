package com.daldato.launcher.exported;

import com.daldato.launcher.slot.SlotMachineActivity;

/** The second wheel starts turning a little after the first. */
public class FirstDelayTask implements Runnable {

    private final SlotMachineActivity activity;

    public FirstDelayTask(SlotMachineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SlotMachineActivity.callSpinWheel(activity, SlotMachineActivity.getWheel1(activity));
    }
}
