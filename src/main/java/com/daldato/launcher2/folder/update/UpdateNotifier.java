package com.daldato.launcher2.folder.update;

import android.content.Context;

import com.daldato.launcher2.update.UpdateManager;

/** Tells the user, in the status bar, of a newer launcher that the last update check found. */
public class UpdateNotifier {

    private static UpdateNotifier instance;

    private final Context context;

    private UpdateNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UpdateNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateNotifier(context);
        }
        return instance;
    }

    /** Shows the update notification when a newer version is known (the prompt policy decides). */
    public void refresh() {
        if (UpdateManager.getInstance(context).isAvailable()) {
            UpdateManager.showUpdateNotification(context);
        }
    }
}
