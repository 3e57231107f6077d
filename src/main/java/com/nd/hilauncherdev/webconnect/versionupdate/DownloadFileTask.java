package com.nd.hilauncherdev.webconnect.versionupdate;

/**
 * The network part of SoftUpdateDownloadThread: downloads the apk.
 */
class DownloadFileTask implements Runnable {

    final SoftUpdateDownloadThread thread;

    DownloadFileTask(SoftUpdateDownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.downloadFile();
    }
}
