package com.daldato.launcher.exported;

import android.content.Context;
import android.content.Intent;

import com.daldato.launcher.innerwidget.onekeywidget.LockScreenWidget;

/** Redraws the lock-screen tile when a device administrator is added or the policy changes. */
public class AdminStateListener implements BroadcastHandler {
    private final LockScreenWidget widget;

    public AdminStateListener(LockScreenWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        widget.refreshState();
    }
}
