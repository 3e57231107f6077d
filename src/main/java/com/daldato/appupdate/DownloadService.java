package com.daldato.appupdate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Runs the update download; package code binds to it and calls it through ServiceBinder. */
public class DownloadService extends Service {

    private DownloadThread thread;

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(this);
    }

    /** Starts downloading the policy's url unless a download is running. */
    boolean startDownload(DownloadNetworkPolicy policy, DownloadThread.Listener listener) {
        if (isDownloading()) {
            return false;
        }
        thread = new DownloadThread(this, policy, listener);
        thread.start();
        return true;
    }

    boolean isDownloading() {
        return HttpClientFactory.isThreadAlive(thread);
    }

    void cancelDownload() {
        if (thread != null) {
            thread.cancel();
        }
    }

    @Override
    public void onDestroy() {
        cancelDownload();
        super.onDestroy();
    }
}
