package com.daldato.launcher.exported;

import android.view.MotionEvent;
import android.view.View;

import com.daldato.launcher.slot.SlotMachineActivity;

/** The spin button looks pressed while touched. */
public class WheelButtonTouchListener implements View.OnTouchListener {

    private final SlotMachineActivity activity;

    public WheelButtonTouchListener(SlotMachineActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            SlotMachineActivity.setNormalState(activity, false);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            SlotMachineActivity.setNormalState(activity, true);
        }
        SlotMachineActivity.callUpdateButtonState(activity);
        return false;
    }
}
