package com.daldato.launcher.exported;

import com.daldato.launcher.slot.SlotMachineActivity;

/** A wheel redo asked for during a spin is asked again. */
public class WheelRedoTask implements Runnable {

    private final SlotMachineActivity activity;
    private final int index;

    public WheelRedoTask(SlotMachineActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        SlotMachineActivity.callRedoWheels(activity, index);
    }
}
