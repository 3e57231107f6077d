/*
 * Runnable that downloads one campaign preview image to a local path through FileUtil.download;
 * CampaignCache.refresh queues one for each campaign entry.
 */
package com.nd.hilauncherdev.menu.topmenu.cache;

import com.nd.hilauncherdev.kitset.util.FileUtil;

class PreviewDownloadTask implements Runnable {
    final CampaignCache owner;
    private final String url;
    private final String filePath;

    PreviewDownloadTask(CampaignCache owner, String url, String filePath) {
        this.owner = owner;
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        FileUtil.download(url, filePath);
    }
}
