package com.daldato.launcher.exported;

import android.content.ComponentName;

import com.daldato.launcher.iconnotify.IconNotifyReceiver;

/** Shows the right-top mark on the activity's icon. */
public class ShowRightTopTask implements Runnable {

    private final IconNotifyReceiver receiver;
    private final IconNotifyManager manager;
    private final ComponentName component;

    public ShowRightTopTask(IconNotifyReceiver receiver, IconNotifyManager manager, ComponentName component) {
        this.receiver = receiver;
        this.manager = manager;
        this.component = component;
    }

    @Override
    public void run() {
        manager.showRightTop(component);
    }
}
