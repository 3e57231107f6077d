package com.baidu.dx.personalize.theme.localmanage;

/** Rebuilds the detail screen's gallery on the main thread. */
class RefreshRunnable implements Runnable {
    final LocalManagerDetailActivity activity;

    RefreshRunnable(LocalManagerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refresh();
    }
}
