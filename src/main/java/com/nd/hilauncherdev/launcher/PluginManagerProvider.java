package com.nd.hilauncherdev.launcher;

import com.baidu.dynamicloader.api.PluginManager;

/**
 * The launcher's one plug-in manager, handed to the plug-in proxy screens.
 */
public class PluginManagerProvider {
    private static final PluginManager pluginManager = new PluginManager();

    public static Object getPluginManager() {
        return pluginManager;
    }
}
