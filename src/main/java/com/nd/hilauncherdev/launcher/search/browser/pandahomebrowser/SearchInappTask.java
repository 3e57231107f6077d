package com.nd.hilauncherdev.launcher.search.browser.pandahomebrowser;

/** Off the UI thread: after a web search, finds the phone's apps for the word, for the in-app button. */
class SearchInappTask implements Runnable {

    final PandahomeBrowserActivity activity;
    final String word;

    SearchInappTask(PandahomeBrowserActivity activity, String word) {
        this.activity = activity;
        this.word = word;
    }

    @Override
    public void run() {
        activity.inappData = activity.inappSearch.search(activity, word);
    }
}
