package com.nd.hilauncherdev.app.activity;

/** Looks the word up among the phone's apps off the UI thread, then tells the activity (message 1). */
class InAppSearchTask implements Runnable {

    final CampaignBrowserActivity activity;
    final String word;

    InAppSearchTask(CampaignBrowserActivity activity, String word) {
        this.activity = activity;
        this.word = word;
    }

    @Override
    public void run() {
        activity.inAppSearchResult = activity.inAppSearch.search(activity, word);
        activity.handler.sendEmptyMessage(1);
    }
}
