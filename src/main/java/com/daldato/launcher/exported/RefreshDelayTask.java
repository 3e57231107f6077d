package com.daldato.launcher.exported;

import com.daldato.launcher.slot.SlotMachineActivity;

/** While the game is not running: its state is read again from the campaign. */
public class RefreshDelayTask implements Runnable {

    private final SlotMachineActivity activity;

    public RefreshDelayTask(SlotMachineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SlotMachineActivity.setSlotStatus(activity, PluginLoader.getSlotStatus());
    }
}
