package com.daldato.launcher.exported;

import com.daldato.launcher.slot.view.WheelView;
import com.daldato.launcher.slot.SlotMachineActivity;

/** A wheel stopped: after a spin's last wheel the result is checked; after arranging, the game may start. */
public class SpinScrollListener implements OnWheelScrollListener {

    private final SlotMachineActivity activity;

    public SpinScrollListener(SlotMachineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        if (!SlotMachineActivity.isSpinning(activity)) {
            wheel.setEnabled(true);
            SlotMachineActivity.setInitializing(activity, false);
        } else if (wheel == SlotMachineActivity.getWheel2(activity)) {
            SlotMachineActivity.callCheckResult(activity);
        }
    }
}
