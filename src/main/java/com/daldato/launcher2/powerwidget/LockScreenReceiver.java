/*
 * Locks the screen through the launcher whenever any broadcast reaches it, without checking the
 * intent's action or extras, so registration decides what triggers it.
 */
package com.daldato.launcher2.powerwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.launcher2.Launcher;

class LockScreenReceiver extends BroadcastReceiver {
    final LockScreenWidget widget;

    LockScreenReceiver(LockScreenWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Launcher.lockScreen(context);
    }
}
