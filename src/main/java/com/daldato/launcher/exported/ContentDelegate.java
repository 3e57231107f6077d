package com.daldato.launcher.exported;

import android.content.Context;

import com.daldato.downloadmgr.DownloadManager;
import com.daldato.downloadmgr.DownloadManagerHolder;

/** Starts the download store for the app, so the downloads it runs report to their listeners. */
public class ContentDelegate {
    public static void init(Context context) {
        DownloadManagerHolder.init(context);
        DownloadManager.getInstance();
    }
}
