package com.daldato.downloadmgr.provider;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The download manager's service; isRunning tells others whether it is alive. */
public class DownloadService extends Service {

    public static volatile boolean isRunning;

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
