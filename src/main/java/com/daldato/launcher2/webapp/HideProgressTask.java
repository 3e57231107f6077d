package com.daldato.launcher2.webapp;

/** Hides the web app screen's progress wheel. */
class HideProgressTask implements Runnable {

    private final WebAppClientActivity activity;

    HideProgressTask(WebAppClientActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.hideProgress();
    }
}
