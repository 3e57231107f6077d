package com.daldato.launcher.exported;

import android.os.Handler;
import android.os.Looper;

import com.daldato.launcher.slot.SlotMachineActivity;
import com.daldato.launcher.slot.view.WheelView;

import java.util.Random;
import java.util.TimerTask;

/**
 * Ticks while the wheels spin. Once the campaign's result is in (or after the most ticks), the
 * timer stops and the wheels slow down onto the result: the same kind of item on all three for a
 * win, not for a loss; the third wheel stops last.
 */
public class SpinTimerTask extends TimerTask {

    private final SlotMachineActivity activity;
    private final Handler handler;
    private int ticks;

    /** handler: where the wheels are stopped; null for the main thread. */
    public SpinTimerTask(SlotMachineActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        ticks++;
        if (!SlotMachineActivity.isResultPending(activity) && ticks < SlotMachineActivity.getMaxTicks(activity)) {
            return;
        }
        cancel();
        SlotMachineActivity.setSpinTimer(activity, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopWheels(SlotMachineActivity.isLastResult(activity));
            }
        });
    }

    void stopWheels(boolean won) {
        Random rand = new Random();
        int kind = rand.nextInt(3);
        WheelView[] wheels = SlotMachineActivity.getWheels(activity);
        for (int i = 0; i < wheels.length; i++) {
            int target = (won || i == 0) ? kind : (kind + i) % 3;
            WheelView wheel = wheels[i];
            int current = wheel.getCurrentItem();
            int items = -(3 + ((current - target) % 3 + 3) % 3);
            wheel.pendingItem = current + items;
            wheel.smoothScrollByItems(items, SlotMachineActivity.getScrollDuration(activity) / 3 * (i + 1));
        }
    }
}
