package com.daldato.launcher.exported;

import android.content.ComponentName;

import com.daldato.launcher.iconnotify.IconNotifyReceiver;

/** Takes the right-top mark off the activity's icon. */
public class CleanTypeTwoTask implements Runnable {

    private final IconNotifyReceiver receiver;
    private final IconNotifyManager manager;
    private final ComponentName component;

    public CleanTypeTwoTask(IconNotifyReceiver receiver, IconNotifyManager manager, ComponentName component) {
        this.receiver = receiver;
        this.manager = manager;
        this.component = component;
    }

    @Override
    public void run() {
        manager.cleanRightTop(component);
    }
}
