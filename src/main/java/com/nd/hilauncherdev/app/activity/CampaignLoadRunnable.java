/*
 * Loads campaign detail data for a URL and then signals the UI handler with message 1.
 */
package com.nd.hilauncherdev.app.activity;

class CampaignLoadRunnable implements Runnable {
    final CampaignBrowserActivity activity;
    final String url;

    CampaignLoadRunnable(CampaignBrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        // The result is stored before the message is sent because the code-1 branch of
        // CampaignMessageHandler reads detailData; a null result makes that branch do nothing.
        activity.detailData = activity.detailLoader.load(activity, url);
        activity.uiHandler.sendEmptyMessage(1);
    }
}
