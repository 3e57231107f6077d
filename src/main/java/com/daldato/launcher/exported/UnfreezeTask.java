package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.eastereggs.activity.EggsCaptureActivity;

/** The capture screen takes taps again; the view disabled by the freeze is enabled. */
public class UnfreezeTask implements Runnable {

    private final EggsCaptureActivity activity;
    private final View view;

    public UnfreezeTask(EggsCaptureActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        EggsCaptureActivity.setFrozen(activity, false);
        if (view != null) {
            view.setEnabled(true);
        }
    }
}
