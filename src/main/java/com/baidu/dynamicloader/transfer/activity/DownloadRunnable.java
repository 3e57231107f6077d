package com.baidu.dynamicloader.transfer.activity;

/** Queues the plug-in's download off the main thread. */
class DownloadRunnable implements Runnable {
    final BaseTransferActivity activity;

    DownloadRunnable(BaseTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.enqueueDownload();
    }
}
