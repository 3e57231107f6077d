/*
 * Installs a plugin's downloaded upgrade group on the thread it is posted to, then clears the
 * stored group, even after a failed install.
 */
package com.sohu.android.plugin.internal;

class DownloadSuccessTask implements Runnable {
    final String pluginName;

    final UpgradeReceiver receiver;

    DownloadSuccessTask(UpgradeReceiver receiver, String pluginName) {
        this.receiver = receiver;
        this.pluginName = pluginName;
    }

    @Override
    public void run() {
        receiver.manager.installDownloadedPlugin(pluginName);
        receiver.manager.resetUpgradeRecord(pluginName);
    }
}
