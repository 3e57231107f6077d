package com.nd.hilauncherdev.observer;

import android.database.ContentObserver;
import android.os.Handler;

/** Watches the screen brightness setting: each change is sent to the handler as message {@link #MSG}. */
public class BrightnessObserver extends ContentObserver {

    public static final int MSG = 1;

    private final Handler handler;

    public BrightnessObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        handler.sendEmptyMessage(MSG);
    }
}
