package com.daldato.launcher.download;

/** Shows what PollTask read, or the empty view when there is nothing. */
class RefreshTask implements Runnable {

    private final DownloadManagerActivity activity;

    RefreshTask(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.showPending();
        activity.showEmptyView(activity.adapter.getCount() == 0);
    }
}
