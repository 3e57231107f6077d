package com.daldato.launcher.exported;

import android.content.ComponentName;

import com.daldato.launcher.iconnotify.IconNotifyReceiver;

/** Takes every badge off the activity's icon. */
public class CleanDefaultTask implements Runnable {

    private final IconNotifyReceiver receiver;
    private final IconNotifyManager manager;
    private final ComponentName component;

    public CleanDefaultTask(IconNotifyReceiver receiver, IconNotifyManager manager, ComponentName component) {
        this.receiver = receiver;
        this.manager = manager;
        this.component = component;
    }

    @Override
    public void run() {
        manager.cleanRightTop(component);
        manager.cleanOverlay(component);
    }
}
