package com.daldato.launcher.exported;

import android.widget.Button;
import android.view.View;

import com.daldato.launcher.slot.SlotMachineActivity;

/** Last step of a list tab's change: the other tabs take taps again. */
public class ListClickTask3 implements Runnable {

    private final SlotMachineActivity activity;
    private final View tab;

    public ListClickTask3(SlotMachineActivity activity, View tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void run() {
        Button[] tabs = { SlotMachineActivity.getWinListButton(activity), SlotMachineActivity.getInstructionButton(activity), SlotMachineActivity.getMyWinsButton(activity) };
        for (Button button : tabs) {
            button.setEnabled(button.getId() != SlotMachineActivity.getLastClickedId(activity));
        }
    }
}
