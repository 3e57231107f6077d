package com.daldato.launcher.exported;

import android.content.Intent;

import com.daldato.launcher.style.component.LauncherActivity;

/** The launcher screen got a new intent (home pressed): its controller handles it. */
public class NewIntentTask implements Runnable {
    private final LauncherActivity activity;
    private final Intent intent;

    public NewIntentTask(LauncherActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (activity.controller != null) {
            activity.controller.onNewIntent(intent);
        }
    }
}
