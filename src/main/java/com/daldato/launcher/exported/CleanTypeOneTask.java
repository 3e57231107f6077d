package com.daldato.launcher.exported;

import android.content.ComponentName;

import com.daldato.launcher.iconnotify.IconNotifyReceiver;

/** Takes the overlay count off the activity's icon. */
public class CleanTypeOneTask implements Runnable {

    private final IconNotifyReceiver receiver;
    private final IconNotifyManager manager;
    private final ComponentName component;

    public CleanTypeOneTask(IconNotifyReceiver receiver, IconNotifyManager manager, ComponentName component) {
        this.receiver = receiver;
        this.manager = manager;
        this.component = component;
    }

    @Override
    public void run() {
        manager.cleanOverlay(component);
    }
}
