package com.daldato.launcher2.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The application's background worker thread, tagged with the install channel ("lc") that the
 * work it runs reports. destroy() ends the thread.
 */
public class TaskRunner {
    private final HandlerThread thread = new HandlerThread("TaskRunner");
    private final Handler handler;
    private String channel;

    public TaskRunner() {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        thread.quit();
    }
}
