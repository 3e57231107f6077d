package com.daldato.launcher.exported;

import com.daldato.launcher.slot.SlotMachineActivity;

/** The spin waited for the wheels to settle: it starts again. */
public class StartRetryTask implements Runnable {

    private final SlotMachineActivity activity;

    public StartRetryTask(SlotMachineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SlotMachineActivity.callStartSpin(activity);
    }
}
