package com.daldato.wallpaper.activity;

/** Shows or hides the top bar's loading mark, on the UI thread. */
class TopBarVisibilityTask implements Runnable {
    final DXHotActivity activity;
    final boolean visible;

    TopBarVisibilityTask(DXHotActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        activity.topBar.setLoading(visible);
    }
}
