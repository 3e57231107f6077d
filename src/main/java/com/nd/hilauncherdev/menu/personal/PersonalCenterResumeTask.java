package com.nd.hilauncherdev.menu.personal;

/** Checks off the UI thread whether a recommended theme is downloading. */
class PersonalCenterResumeTask implements Runnable {

    final PersonalCenterActivity activity;

    PersonalCenterResumeTask(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean downloading = activity.hasRecommendedTheme();
        activity.handler.obtainMessage(PersonalCenterHandler.MSG_RESUMED, downloading ? 1 : 0, 0).sendToTarget();
    }
}
