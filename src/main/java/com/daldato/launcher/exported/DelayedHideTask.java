package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.eastereggs.activity.EggsCaptureActivity;

/** After the outgoing page has slid away, the incoming page of the capture screen is shown. */
public class DelayedHideTask implements Runnable {

    private final EggsCaptureActivity activity;
    private final View page;

    public DelayedHideTask(EggsCaptureActivity activity, View page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            page.setVisibility(View.VISIBLE);
        }
    }
}
