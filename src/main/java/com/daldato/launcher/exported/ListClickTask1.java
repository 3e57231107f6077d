package com.daldato.launcher.exported;

import android.view.View;
import com.daldato.launcher.slot.SlotMachineActivity;

/** First step of a list tab's change: the list slides up out of sight. */
public class ListClickTask1 implements Runnable {

    private final SlotMachineActivity activity;
    private final View tab;

    public ListClickTask1(SlotMachineActivity activity, View tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void run() {
        SlotMachineActivity.getListFrame(activity).startAnimation(SlotMachineActivity.obtainUpAnimation(activity));
    }
}
