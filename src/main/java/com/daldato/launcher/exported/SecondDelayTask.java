package com.daldato.launcher.exported;

import com.daldato.launcher.slot.SlotMachineActivity;

/** The third wheel starts turning a little after the second. */
public class SecondDelayTask implements Runnable {

    private final SlotMachineActivity activity;

    public SecondDelayTask(SlotMachineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SlotMachineActivity.callSpinWheel(activity, SlotMachineActivity.getWheel2(activity));
    }
}
