package com.daldato.launcher.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A package installed or removed, the network changed or a reload was asked: the list is read again. */
class DownloadStateReceiver extends BroadcastReceiver {

    private final DownloadManagerActivity activity;

    DownloadStateReceiver(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.scheduleRefresh();
    }
}
