/*
 * Handles a successful update reply: the result array goes through processUpdateInfos as top-level
 * entries, with silent passed as the force flag. If the requested plugin was among the queued
 * names, every queued name gets state 2; otherwise the requested list gets state 8. An exception
 * while processing sets the next check 12 hours out and sends state 3 to the requested list.
 */
package com.sohu.android.plugin.internal;

import android.text.TextUtils;
import android.util.Log;

import com.sohu.android.plugin.network.BaseHttpClient$HttpSuccessCallBack;
import com.sohu.android.plugin.network.PluginHttpClient;

import java.net.URL;
import java.util.Collection;
import java.util.List;

class UpgradeCallback implements BaseHttpClient$HttpSuccessCallBack {
    final PluginUpgradeManager manager;

    final boolean silent;

    final boolean showDialog;

    final String pluginName;

    final Collection pluginNames;

    UpgradeCallback(PluginUpgradeManager manager, boolean silent, boolean showDialog, String pluginName, Collection pluginNames) {
        this.manager = manager;
        this.silent = silent;
        this.showDialog = showDialog;
        this.pluginName = pluginName;
        this.pluginNames = pluginNames;
    }

    @Override
    public void onResponse(URL url, Object result) {

        PluginHttpClient.PluginUpdateInfo[] info = (PluginHttpClient.PluginUpdateInfo[]) result;
        handleUpdateInfo(url, info);
    }

    public void handleUpdateInfo(URL url, PluginHttpClient.PluginUpdateInfo[] info) {
        try {
            List downloadPlugins = PluginUpgradeManager.processUpdateInfosFromCallback(manager, info, false, silent, showDialog);
            // An empty pluginName, as in a check of all plugins, always takes the else branch,
            // even when downloads were queued.
            if(!TextUtils.isEmpty(pluginName) && downloadPlugins.contains(pluginName)){
                PluginUpgradeManager.notifyUpdateStateFromCallback(manager, downloadPlugins, 2);
            }else {
                PluginUpgradeManager.notifyUpdateStateFromCallback(manager, pluginNames, 8);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SHPlugin", "update error");
            // 升级出错12小时后再试
            PluginUpgradeManager.scheduleUpgradeCheckFromCallback(manager, 43200000L, pluginName);
            PluginUpgradeManager.notifyUpdateStateFromCallback(manager, pluginNames, 3);
        }
    }
}
