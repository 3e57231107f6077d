/*
 * When an update request fails, stores the next check 12 hours out and posts it through
 * scheduleUpgradeCheck, then gives every plugin of the request state 3.
 */
package com.sohu.android.plugin.internal;

import com.sohu.android.plugin.network.BaseHttpClient$HttpErrorCallBack;

import java.net.URL;
import java.util.Collection;

class UpgradeErrorCallback implements BaseHttpClient$HttpErrorCallBack {

    final PluginUpgradeManager manager;

    final String pluginName;

    final Collection pluginNames;

    UpgradeErrorCallback(PluginUpgradeManager m, String pluginname, Collection plugins) {
        manager = m;
        pluginName = pluginname;
        pluginNames = plugins;
    }

    @Override
    public void onException(URL url, Exception e) {
        // 升级出错12小时后再试
        PluginUpgradeManager.scheduleUpgradeCheckFromCallback(manager, 43200000L, pluginName);
        PluginUpgradeManager.notifyUpdateStateFromCallback(manager, pluginNames, 3);
    }
}
