package com.daldato.launcher.exported;

import com.daldato.dxhot.activity.DXHotActivity;
import com.daldato.wallpaper.alarm.AlarmHelper;

/**
 * The hot page came to the front (dxhot's DXHotActivity, off the UI thread): its notification goes
 * and the daily new-wallpapers check counts from now.
 */
public class ResumeTask implements Runnable {
    final DXHotActivity activity;

    public ResumeTask(DXHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (launcher != null) {
            if (launcher.controller != null) {
                launcher.controller.onResume(launcher);
            }
            return;
        }
        AlarmHelper.refresh(activity);
    }

    com.daldato.launcher.style.component.LauncherActivity launcher;

    /** The style launcher screen came to the front: its controller is told. */
    public ResumeTask(com.daldato.launcher.style.component.LauncherActivity launcher) {
        this.activity = null;
        this.launcher = launcher;
    }
}
