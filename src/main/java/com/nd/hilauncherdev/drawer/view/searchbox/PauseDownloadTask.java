package com.nd.hilauncherdev.drawer.view.searchbox;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

/** Pauses the shown app's download (keyed by its address, as StartDownloadTask queued it). */
class PauseDownloadTask implements Runnable {

    final HotwordDetailInfoView view;

    PauseDownloadTask(HotwordDetailInfoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        DownloadManager.getInstance().pause(view.downloadInfo.getDownloadUrl(), true);
    }
}
