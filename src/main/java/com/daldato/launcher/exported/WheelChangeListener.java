package com.daldato.launcher.exported;

import com.daldato.launcher.slot.view.WheelView;
import com.daldato.launcher.slot.SlotMachineActivity;

/** Logs each wheel's move (debug). */
public class WheelChangeListener implements OnWheelChangedListener {

    private final SlotMachineActivity activity;

    public WheelChangeListener(SlotMachineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        SlotMachineActivity.callLogDebug(activity, "wheel " + wheel.getId() + ": " + oldValue + " -> " + newValue);
    }
}
