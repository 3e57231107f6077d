package daldato.app.ui;

/** Shows what RefreshRunnable read, or the empty view when there is nothing. */
class UpdateRunnable implements Runnable {

    private final DownloadManagerActivity activity;

    UpdateRunnable(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DownloadListAdapter adapter = DownloadManagerActivity.getAdapter(activity);
        adapter.showPending();
        activity.setEmptyState(adapter.getCount() == 0);
    }
}
