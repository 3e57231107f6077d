package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Map;

/** Keeps the download tasks running while the launcher's screens bind to it. */
public class DownloadServerService extends Service {

    /** What a bound client gets. */
    public class LocalBinder extends Binder {
        public Map<String, BaseDownloadInfo> getDownloadInfoMap() {
            return DownloadManager.getInstance().getDownloadInfoMap();
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
