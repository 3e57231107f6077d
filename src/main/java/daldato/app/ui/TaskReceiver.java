package daldato.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A package installed or removed, the network changed or a reload was asked: the list is read again. */
class TaskReceiver extends BroadcastReceiver {

    private final DownloadManagerActivity activity;

    TaskReceiver(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadManagerActivity.refreshList(activity);
    }
}
