package com.nd.hilauncherdev.observer;

import android.database.ContentObserver;
import android.os.Handler;

/** Watches the ringer mode setting: each change is sent to the handler as message {@link #MSG}. */
public class RingerObserver extends ContentObserver {

    public static final int MSG = 5;

    private final Handler handler;

    public RingerObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        handler.sendEmptyMessage(MSG);
    }
}
