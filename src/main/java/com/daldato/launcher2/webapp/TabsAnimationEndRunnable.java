package com.daldato.launcher2.webapp;

/** The menu has slid out: the screen closes. */
class TabsAnimationEndRunnable implements Runnable {
    final WebAppMenuActivity activity;

    TabsAnimationEndRunnable(WebAppMenuActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.finish();
    }
}
