package com.nd.hilauncherdev.observer;

import android.database.ContentObserver;
import android.os.Handler;

/** Watches the airplane mode setting: each change is sent to the handler as message {@link #MSG}. */
public class AirplaneModeObserver extends ContentObserver {

    public static final int MSG = 4;

    private final Handler handler;

    public AirplaneModeObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        handler.sendEmptyMessage(MSG);
    }
}
