package com.daldato.launcher2.webapp;

/** Slides the menu in once the screen is back. */
class PostResumeRunnable implements Runnable {
    final WebAppMenuActivity activity;

    PostResumeRunnable(WebAppMenuActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.animateTabs(true);
    }
}
