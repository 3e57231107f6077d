/*
 * Reacts to download broadcasts whose data names the plugin. A failure uploads a failure log and
 * gives the plugin's upgrade group state 5, a success installs the group, and a date change checks
 * all plugins.
 */
package com.sohu.android.plugin.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collection;

class UpgradeReceiver extends BroadcastReceiver {

    final PluginUpgradeManager manager;

    UpgradeReceiver(PluginUpgradeManager m) {
        manager = m;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction().toString();
        String plugin = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
        if ("com.sohu.plugin.action.DOWNLOAD_FAILED".equals(action)) {
            manager.reportUpgradeFailure(plugin);
            Collection plugins = manager.upgradeStore.getUpgradeGroup(plugin);
            PluginUpgradeManager.notifyUpdateStateFromCallback(manager, plugins, 5);
        } else if ("com.sohu.plugin.action.DOWNLOAD_SUCCESS".equals(action)) {
            // Installation is posted to PluginHandlerThread's default handler instead of running
            // inside onReceive.
            PluginHandlerThread.defaultHandler().post(new DownloadSuccessTask(this, plugin));
        } else if (Intent.ACTION_DATE_CHANGED.equals(action)) {
            manager.checkAllUpgrades();
        }
    }
}
