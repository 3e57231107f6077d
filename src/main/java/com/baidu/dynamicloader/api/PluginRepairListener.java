package com.baidu.dynamicloader.api;

import android.content.Context;

/**
 * Repairs a plug-in whose code failed to load.
 */
public interface PluginRepairListener {
    void repair(Context context, String dexPath, String packageName);
}
