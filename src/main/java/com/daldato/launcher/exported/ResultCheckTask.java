package com.daldato.launcher.exported;

import com.daldato.dxhome.R;
import com.daldato.launcher.slot.view.WheelView;
import com.daldato.launcher.slot.SlotMachineActivity;

/** The wheels stopped: the spin ends, the result is told and the chances shown. */
public class ResultCheckTask implements Runnable {

    private final SlotMachineActivity activity;

    public ResultCheckTask(SlotMachineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SlotMachineActivity.setSpinning(activity, false);
        for (WheelView wheel : SlotMachineActivity.getWheels(activity)) {
            wheel.setEnabled(true);
        }
        SlotMachineActivity.getWheelButton(activity).setEnabled(true);
        SlotMachineActivity.getWinListView(activity).setScrollable(true);
        SlotMachineActivity.callUpdateButtons(activity);
        boolean won = SlotMachineActivity.isLastResult(activity);
        SlotMachineActivity.setActiveDialog(activity, new ActiveDialog(activity, null,
                activity.getString(won ? R.string.SlotMachine_msg_win : R.string.SlotMachine_msg_lose),
                R.string.SlotMachine_button_ok, SlotMachineActivity.getClickListener(activity)));
        if (won) {
            SlotMachineActivity.callLoadWinners(activity, true);
        }
    }
}
