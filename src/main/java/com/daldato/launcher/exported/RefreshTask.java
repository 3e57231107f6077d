package com.daldato.launcher.exported;

import com.daldato.launcher.slot.SlotMachineActivity;

/** The first resume: the buttons show the chances, the items their download states. */
public class RefreshTask implements Runnable {

    private final SlotMachineActivity activity;

    public RefreshTask(SlotMachineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (SlotMachineActivity.getSlotStatus(activity) != 2) {
            return;
        }
        SlotMachineActivity.callUpdateButtons(activity);
        for (SlotItem item : SlotMachineActivity.getSlotItems(activity)) {
            if (item != null && item.downloadUrl != null) {
                new StatusRefreshTask(activity, item.downloadUrl).run();
            }
        }
    }
}
