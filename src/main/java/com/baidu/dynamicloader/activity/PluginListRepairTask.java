package com.baidu.dynamicloader.activity;

/** Repairs, off the UI thread, the plug-in a list proxy screen failed to load (through its repair delegate). */
class PluginListRepairTask implements Runnable {
    private final PluginLoaderListActivityBase activity;
    private final Exception error;

    PluginListRepairTask(PluginLoaderListActivityBase activity, Exception error) {
        this.activity = activity;
        this.error = error;
    }

    public void run() {
        if (activity.repairDelegate != null) {
            activity.repairDelegate.repair(activity, activity.dexPath, activity.packageName);
        }
    }
}
