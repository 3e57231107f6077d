package com.nd.hilauncherdev.widget.shop.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the download manager's state broadcasts to the download list's row. */
class DownloadItemReceiver extends BroadcastReceiver {
    final WidgetShopDownloadItemView view;

    DownloadItemReceiver(WidgetShopDownloadItemView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        view.handleDownloadState(intent);
    }
}
