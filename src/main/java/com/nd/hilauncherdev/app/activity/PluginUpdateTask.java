package com.nd.hilauncherdev.app.activity;

/**
 * Runs the plugin version check with the browser activity as its context. Depending on the
 * versions and the network, the check may queue a download.
 */
class PluginUpdateTask implements Runnable {
    final BrowserActivity activity;

    PluginUpdateTask(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 开启版本检测
        BrowserPluginManager.checkPluginUpdate(activity);
    }
}
