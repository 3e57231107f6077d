package com.daldato.launcher.exported;

import com.daldato.launcher.style.component.LauncherActivity;

/** A second after an unhandled back press the count starts again. */
public class BackPressDelayTask implements Runnable {
    private final LauncherActivity activity;

    public BackPressDelayTask(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LauncherActivity.setBackPressCount(activity, 0);
    }
}
