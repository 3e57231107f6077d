package com.daldato.launcher.exported;

import com.daldato.dxhot.download.DownloadReceiver;

/** After an install was started: the "install" event with the package and the page it came from. */
public class InstallReportTask implements Runnable {
    private final DownloadReceiver receiver;
    private final String filePath;
    private final String packageName;
    private final String referer;

    public InstallReportTask(DownloadReceiver receiver, String filePath, String packageName, String referer) {
        this.receiver = receiver;
        this.filePath = filePath;
        this.packageName = packageName;
        this.referer = referer;
    }

    @Override
    public void run() {
        DownloadReceiver.reportEvent(receiver, "install", filePath, referer, packageName);
    }
}
