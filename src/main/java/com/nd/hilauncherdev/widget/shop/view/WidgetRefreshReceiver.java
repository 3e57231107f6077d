package com.nd.hilauncherdev.widget.shop.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The widgets changed: the widget's state is read again. */
class WidgetRefreshReceiver extends BroadcastReceiver {
    final WidgetInfoActivity activity;

    WidgetRefreshReceiver(WidgetInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new Thread(new ShopDataLoader(activity)).start();
    }
}
