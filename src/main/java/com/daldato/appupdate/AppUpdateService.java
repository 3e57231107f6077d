package com.daldato.appupdate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Started when an update was installed; lets UpdateManager forget the downloaded archive. */
public class AppUpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UpdateManager.getInstance(this).onInstalled();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
