package com.daldato.launcher.exported;

import android.util.Log;

/** Counts the feedback events: the screen opened and the reply notification shown. */
public class FeedbackTracker {
    private static int opened;
    private static int notified;

    public static synchronized void onOpened() {
        opened++;
        Log.i("FeedbackTracker", "feedback opened " + opened);
    }

    public static synchronized void onNotified() {
        notified++;
        Log.i("FeedbackTracker", "feedback notified " + notified);
    }

    public static synchronized int getOpened() {
        return opened;
    }

    public static synchronized int getNotified() {
        return notified;
    }
}
