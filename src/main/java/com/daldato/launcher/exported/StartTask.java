package com.daldato.launcher.exported;

import com.daldato.launcher.style.component.LauncherActivity;

/** The launcher screen's onStart: its controller is told. */
public class StartTask implements Runnable {
    private final LauncherActivity activity;

    public StartTask(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.controller != null) {
            activity.controller.onStart(activity);
        }
    }
}
