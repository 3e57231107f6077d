package com.daldato.launcher.exported;

import com.daldato.launcher.slot.view.WheelView;
import com.daldato.launcher.slot.SlotMachineActivity;

/** The wheels get the items (clean: no two wheels alike) and turn to their places. */
public class InitWheelRedoTask implements Runnable {

    private final SlotMachineActivity activity;
    private final boolean clean;
    private final int index;

    public InitWheelRedoTask(SlotMachineActivity activity, boolean clean, int index) {
        this.activity = activity;
        this.clean = clean;
        this.index = index;
    }

    @Override
    public void run() {
        WheelView[] wheels = SlotMachineActivity.getWheels(activity);
        SlotMachineActivity.setInitializing(activity, true);
        for (WheelView wheel : wheels) {
            if (wheel.getViewAdapter() == null || wheel.getViewAdapter().getItemsCount() == 0) {
                wheel.setViewAdapter(new SlotAdapter(activity, activity, SlotMachineActivity.getSlotItems(activity), null));
                wheel.addScrollListener(activity.spinListener);
                wheel.addChangeListener(SlotMachineActivity.getWheelListener(activity));
            }
            wheel.setCurrentItem(index);
        }
        SlotMachineActivity.callUpdateButtons(activity);
        SlotMachineActivity.callArrangeWheels(activity, clean);
    }
}
