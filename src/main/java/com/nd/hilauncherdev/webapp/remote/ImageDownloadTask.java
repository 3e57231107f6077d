/*
 * Background job queued by WebAppImageUtil.downloadIconAsync. It makes sure the icon directory
 * exists, then loads the icon from filePath or downloads it from fallbackUrl. It invokes the
 * callback, with an empty argument array, only when that succeeds; a failure reports nothing.
 */
package com.nd.hilauncherdev.webapp.remote;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadCallback;

final class ImageDownloadTask implements Runnable {

    final String url;
    final String filePath;
    final String fallbackUrl;
    final DownloadCallback callback;

    ImageDownloadTask(String url, String cachePath,
                      String downloadUrl, DownloadCallback object) {
        this.url = url;
        this.filePath = cachePath;
        this.fallbackUrl = downloadUrl;
        this.callback = object;
    }

    @Override
    public void run() {
        WebAppImageUtil.ensureIconDir();
        if (WebAppImageUtil.loadIcon(url, filePath, fallbackUrl)) {
            if (callback != null) {
                callback.onResult(new Void[0]);
            }
        }
    }
}
