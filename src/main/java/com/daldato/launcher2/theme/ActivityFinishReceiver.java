/*
 * Broadcast receiver bound to one BaseTabActivity2 host that calls refresh on it for every
 * broadcast, ignoring the context and intent contents.
 */
package com.daldato.launcher2.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 收到广播后回调BaseTabActivity2 */
class ActivityFinishReceiver extends BroadcastReceiver {

    final BaseTabActivity2 activity;

    ActivityFinishReceiver(BaseTabActivity2 host) {
        this.activity = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refresh();
    }
}
