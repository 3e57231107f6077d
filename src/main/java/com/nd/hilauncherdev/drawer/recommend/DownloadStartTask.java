package com.nd.hilauncherdev.drawer.recommend;

import android.content.Context;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;

/** Adds a recommended app's download and starts it. */
class DownloadStartTask implements Runnable {

    final RecommendManager owner;
    final BaseDownloadInfo info;
    final Context context;
    final int type;

    DownloadStartTask(RecommendManager owner, BaseDownloadInfo info, Context context, int type) {
        this.owner = owner;
        this.info = info;
        this.context = context;
        this.type = type;
    }

    @Override
    public void run() {
        owner.downloadInfoManager.addTask(info);
    }
}
