package com.nd.hilauncherdev.plugin;

import android.os.Handler;

/** An action a plug-in left to run later on the launcher's handler; cancel drops it if it has not run. */
public class PendingPluginAction {

    private final Handler handler;
    private final Runnable action;

    public PendingPluginAction(Handler handler, Runnable action, long delay) {
        this.handler = handler;
        this.action = action;
        handler.postDelayed(action, delay);
    }

    public void cancel() {
        handler.removeCallbacks(action);
    }
}
