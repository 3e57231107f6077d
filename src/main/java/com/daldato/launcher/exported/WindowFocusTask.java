package com.daldato.launcher.exported;

import com.daldato.launcher.style.component.LauncherActivity;

/** A focus change that came before the controller: told to it once it is there. */
public class WindowFocusTask implements Runnable {
    private final LauncherActivity activity;
    private final boolean hasFocus;

    public WindowFocusTask(LauncherActivity activity, boolean hasFocus) {
        this.activity = activity;
        this.hasFocus = hasFocus;
    }

    @Override
    public void run() {
        if (activity.controller != null) {
            activity.controller.onWindowFocusChanged(hasFocus);
        }
    }
}
