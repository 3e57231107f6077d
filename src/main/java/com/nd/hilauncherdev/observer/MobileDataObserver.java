package com.nd.hilauncherdev.observer;

import android.database.ContentObserver;
import android.os.Handler;

/** Watches the mobile data setting: each change is sent to the handler as message {@link #MSG}. */
public class MobileDataObserver extends ContentObserver {

    public static final int MSG = 3;

    private final Handler handler;

    public MobileDataObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        handler.sendEmptyMessage(MSG);
    }
}
