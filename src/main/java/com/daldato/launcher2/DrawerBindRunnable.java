package com.daldato.launcher2;

import java.util.ArrayList;

/** On the main thread, hands the apps that went back into a drawer folder to the launcher. */
class DrawerBindRunnable implements Runnable {
    final LauncherModel model;
    final LauncherCallbacks callbacks;
    final long folderId;
    final ArrayList apps;
    final String title;

    DrawerBindRunnable(LauncherModel model, LauncherCallbacks callbacks, long folderId, ArrayList apps, String title) {
        this.model = model;
        this.callbacks = callbacks;
        this.folderId = folderId;
        this.apps = apps;
        this.title = title;
    }

    @Override
    public void run() {
        callbacks.bindFolderItemsChanged((int) folderId, apps, title);
    }
}
