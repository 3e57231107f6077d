/*
 * Runs on the Tracker's background looper and stores each message's object, as text, as one track
 * event through Tracker.insertEvent.
 */
package com.daldato.dc2dm.base64;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TrackHandler extends Handler {
    final Tracker tracker;

    TrackHandler(Tracker out, Looper looper) {
        super(looper);
        this.tracker = out;
    }

    @Override
    public void handleMessage(Message msg) {
        String data = msg.obj.toString();
        tracker.insertEvent(data);

    }
}
