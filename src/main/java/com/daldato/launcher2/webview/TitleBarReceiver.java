package com.daldato.launcher2.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Closing the system dialogs (home, recent apps) returns the bar to its indicator row. */
class TitleBarReceiver extends BroadcastReceiver {

    final TitleBar titleBar;

    TitleBarReceiver(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            titleBar.setInputState(true, true);
        }
    }
}
