package com.nd.hilauncherdev.observer;

import android.database.ContentObserver;
import android.os.Handler;

/** Watches the automatic brightness setting: each change is sent to the handler as message {@link #MSG}. */
public class BrightnessModeObserver extends ContentObserver {

    public static final int MSG = 2;

    private final Handler handler;

    public BrightnessModeObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        handler.sendEmptyMessage(MSG);
    }
}
