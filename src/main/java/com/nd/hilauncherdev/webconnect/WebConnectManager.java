package com.nd.hilauncherdev.webconnect;

import android.content.Context;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

/** The launcher's network work that waits for a connection. */
public class WebConnectManager {

    final Context context;

    public WebConnectManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The downloads that failed (the network went away) start again; returns how many. */
    public int retryFailedDownloads() {
        int count = 0;
        for (BaseDownloadInfo info : DownloadManager.getInstance().getTasks()) {
            if (info.getState() == BaseDownloadInfo.STATE_FAILED
                    && DownloadManager.getInstance().start(info.getIdentification(), false)) {
                count++;
            }
        }
        return count;
    }
}
