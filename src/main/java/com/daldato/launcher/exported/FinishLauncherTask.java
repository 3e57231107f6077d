package com.daldato.launcher.exported;

import com.daldato.launcher.slot.SlotMachineActivity;

/** After leaving the game: the offer to put it on the desktop. */
public class FinishLauncherTask implements Runnable {

    private final SlotMachineActivity activity;

    public FinishLauncherTask(SlotMachineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (LauncherHolder.getLauncher() != null) {
            SlotMachineActivity.callShowShortcutDialog(activity);
        }
    }
}
