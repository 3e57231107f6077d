package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Map;

/** A connection to DownloadServerService that reads its tasks once bound. */
public class DownloadManager implements ServiceConnection {

    final Context context;
    private DownloadServerService.LocalBinder service;

    public DownloadManager(Context context) {
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (binder instanceof DownloadServerService.LocalBinder) {
            service = (DownloadServerService.LocalBinder) binder;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    /** The tasks by id, or null while not bound. */
    public Map<String, BaseDownloadInfo> getDownloadInfoMap() {
        return service == null ? null : service.getDownloadInfoMap();
    }
}
