package com.daldato.launcher2.clockwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The clock widget's time receiver: each tick, time or zone change (and network change) shows the
 * time again.
 */
class DXHotScrollListener extends BroadcastReceiver {

    final ClockWidgetView clockView;

    DXHotScrollListener(ClockWidgetView clockView) {
        this.clockView = clockView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        clockView.refreshTime(context, null);
    }
}
