package com.baidu.dynamicloader.activity;

/** Repairs, off the UI thread, the plug-in a tab proxy screen failed to load (through its repair delegate). */
class PluginTabRepairTask implements Runnable {
    private final PluginLoaderTabActivityBase activity;
    private final Exception error;

    PluginTabRepairTask(PluginLoaderTabActivityBase activity, Exception error) {
        this.activity = activity;
        this.error = error;
    }

    public void run() {
        if (activity.repairDelegate != null) {
            activity.repairDelegate.repair(activity, activity.dexPath, activity.packageName);
        }
    }
}
