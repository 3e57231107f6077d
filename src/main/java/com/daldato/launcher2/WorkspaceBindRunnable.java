package com.daldato.launcher2;

import java.util.ArrayList;

/** On the main thread, hands the apps that went back into a desktop folder to the launcher. */
class WorkspaceBindRunnable implements Runnable {
    final LauncherModel model;
    final LauncherCallbacks callbacks;
    final long folderId;
    final ArrayList apps;
    final String title;

    WorkspaceBindRunnable(LauncherModel model, LauncherCallbacks callbacks, long folderId, ArrayList apps, String title) {
        this.model = model;
        this.callbacks = callbacks;
        this.folderId = folderId;
        this.apps = apps;
        this.title = title;
    }

    @Override
    public void run() {
        callbacks.bindItems((int) folderId, apps, title);
    }
}
