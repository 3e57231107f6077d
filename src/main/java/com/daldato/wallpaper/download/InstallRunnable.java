package com.daldato.wallpaper.download;

/** After an install was started: the "install" event with the page it came from. */
class InstallRunnable implements Runnable {
    private final DownloadReceiver receiver;
    private final String filePath;
    private final String referrer;
    private final String from;

    InstallRunnable(DownloadReceiver receiver, String filePath, String referrer, String from) {
        this.receiver = receiver;
        this.filePath = filePath;
        this.referrer = referrer;
        this.from = from;
    }

    @Override
    public void run() {
        receiver.reportEvent("install", referrer, from, filePath);
    }
}
