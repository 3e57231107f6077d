/*
 * A Runnable that loads a search result for the given URL through the activity's searchLoader and
 * stores it in searchResult. It then sends message 1 to the activity's handler, so the result is
 * already set when that message is handled.
 */
package com.nd.hilauncherdev.app.activity;

class CampaignLoadTask implements Runnable{

    final CampaignBrowserActivity activity;
    private final String url;

    CampaignLoadTask(CampaignBrowserActivity activity,final String url){
        this.activity=activity;
        this.url=url;
    }

    @Override
    public void run() {
        activity.searchResult = activity.searchLoader.load(activity, url);
        activity.handler.sendEmptyMessage(1);
    }

}
