package com.es.common;

import java.util.TimerTask;

/**
 * Stops the download service once no download has started again since the list became empty.
 */
final class ExpireTask extends TimerTask {
    private final DownloadingService service;

    ExpireTask(DownloadingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        synchronized (service) {
            if (DownloadingService.downloadingUrls.isEmpty()) {
                service.stopSelf();
            }
        }
    }
}
