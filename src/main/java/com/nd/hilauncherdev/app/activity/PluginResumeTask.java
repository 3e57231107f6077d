package com.nd.hilauncherdev.app.activity;

/**
 * Forwards onResume to the loaded browser plugin. The task does nothing when no plugin view exists
 * yet.
 */
class PluginResumeTask implements Runnable {
    final BrowserActivity activity;

    PluginResumeTask(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.pluginView != null) {
            BrowserPluginLoader.invokePluginMethod(activity.pluginView,
                    "onResume");
        }
    }
}
