package com.daldato.launcher.exported;

import android.content.ComponentName;

import com.daldato.launcher.iconnotify.IconNotifyReceiver;

/** Shows the overlay count on the activity's icon. */
public class ShowOverlayTask implements Runnable {

    private final IconNotifyReceiver receiver;
    private final IconNotifyManager manager;
    private final ComponentName component;
    private final int overlay;

    public ShowOverlayTask(IconNotifyReceiver receiver, IconNotifyManager manager, ComponentName component, int overlay) {
        this.receiver = receiver;
        this.manager = manager;
        this.component = component;
        this.overlay = overlay;
    }

    @Override
    public void run() {
        manager.showOverlay(component, overlay);
    }
}
