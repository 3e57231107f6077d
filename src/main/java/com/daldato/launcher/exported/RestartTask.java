package com.daldato.launcher.exported;

import com.daldato.launcher.style.component.LauncherActivity;

/** The launcher screen's onRestart: its controller is told. */
public class RestartTask implements Runnable {
    private final LauncherActivity activity;

    public RestartTask(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.controller != null) {
            activity.controller.onRestart(activity);
        }
    }
}
