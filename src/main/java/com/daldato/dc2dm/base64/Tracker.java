/*
 * Records timestamped event strings as rows of the "track" table through one shared Tracker.
 * Callers run init to start a background thread whose TrackHandler does the inserts, post events
 * with enqueue, and call finish to stop that thread and close the database.
 */
package com.daldato.dc2dm.base64;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.format.DateFormat;

import com.daldato.dc2dm.e.DbHelper;

public class Tracker {
    private static Tracker instance;
    private DbHelper dbHelper;
    private HandlerThread handlerThread;

    private Handler mHandler;

    private Tracker(Context context) {
        dbHelper = new DbHelper(context);

    }

    /**
     * The first call's context creates the DbHelper; later calls return that same instance and
     * ignore their context.
     */
    public static Tracker getInstance(Context context) {
        if (instance == null)
            instance = new Tracker(context);

        return instance;
    }

    public synchronized void init() {
        if (handlerThread != null) {
            throw new IllegalStateException("Can only init once");
        }
        handlerThread = new HandlerThread("DC2DM track thread",
                19);
        handlerThread.start();
        mHandler = new TrackHandler(this, handlerThread
                .getLooper());

        insertEvent("Tracker inited");
    }

    /**
     * Valid only between init and finish, while mHandler is set; the insert happens later on the
     * background thread.
     */
    public void enqueue(String msg) {
        mHandler.obtainMessage(0, msg).sendToTarget();
    }

    public synchronized void finish() {
        if (handlerThread == null) {
            throw new IllegalStateException("Tracker has been finished before");
        }
        insertEvent("Tracker finished");
        // Events queued but not yet written are dropped here; join then waits for the thread to
        // end before the database is closed.
        mHandler.removeMessages(0);
        mHandler = null;

        handlerThread.quit();
        try {
            handlerThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        handlerThread = null;

        dbHelper.close();
    }

    final void insertEvent(String event) {
        long now = System.currentTimeMillis();
        String nstr = DateFormat.format("MM-dd kk:mm:ss", now).toString();
        ContentValues values = new ContentValues(3);
        values.put("event", event);
        values.put("tm_s", nstr);
        values.put("tm_l", now);

        dbHelper.getWritableDatabase().insert("track", null, values);
    }
}
