package com.nd.hilauncherdev.widget.shop.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the download manager's state broadcasts to the update list's row. */
class UpdateItemReceiver extends BroadcastReceiver {
    final WidgetShopUpdateItemView view;

    UpdateItemReceiver(WidgetShopUpdateItemView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        view.handleUpdateState(intent);
    }
}
