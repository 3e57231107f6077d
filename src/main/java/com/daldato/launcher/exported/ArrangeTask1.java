package com.daldato.launcher.exported;

import com.daldato.launcher.slot.view.WheelView;
import com.daldato.launcher.slot.SlotMachineActivity;

/** The second wheel turns to its resting place. */
public class ArrangeTask1 implements Runnable {

    private final SlotMachineActivity activity;
    private final int offset;
    private final java.util.Random rand;

    public ArrangeTask1(SlotMachineActivity activity, int offset, java.util.Random rand) {
        this.activity = activity;
        this.offset = offset;
        this.rand = rand;
    }

    @Override
    public void run() {
        WheelView wheel = SlotMachineActivity.getWheel1(activity);
        if (wheel != null) {
            wheel.flingToItem(0, -SlotMachineActivity.getScrollOffset(activity) - offset, SlotMachineActivity.getScrollDuration(activity) + rand.nextInt(100));
        }
    }
}
