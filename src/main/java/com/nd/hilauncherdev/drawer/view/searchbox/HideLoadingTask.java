package com.nd.hilauncherdev.drawer.view.searchbox;

/** Hides the detail view's loading dialog: any message to its handler does that. */
class HideLoadingTask implements Runnable {

    final HotwordDetailInfoView.DetailHandler handler;

    HideLoadingTask(HotwordDetailInfoView.DetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
    }
}
