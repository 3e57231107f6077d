/*
 * Clears any old app map and rebuilds it with getAppList. It then has the activity split it and
 * posts message 1 to show the lists. Finally it starts size calculation, which posts message 2
 * when done, so message 1 is always queued before any size work begins.
 */
package com.nd.hilauncherdev.myphone.appmanager;

class LoadAppsTask implements Runnable {
    final AppUninstallActivity activity;

    LoadAppsTask(AppUninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.appList != null)
            activity.appList.clear();
        activity.appList = AppManagerUtils.getAppList(activity.context);
        activity.populateLists(activity.appList);
        activity.handler.sendEmptyMessage(1);

        activity.sizeCalculator = AppSizeCalculator.getInstance(activity.context.getApplicationContext());
        activity.sizeCalculator.calculateAppSizes(activity.getApps(), new LoadAppsCallback(this));
    }
}
