package com.daldato.launcher2.webapp;

/** Shows the web app screen's progress wheel. */
class ShowProgressTask implements Runnable {

    private final WebAppClientActivity activity;

    ShowProgressTask(WebAppClientActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.showProgress();
    }
}
