package com.baidu.dynamicloader.info;

import android.content.Context;

import com.baidu.dynamicloader.plugin.PluginFileUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the plug-in records that the plug-in server last sent, by plug-in name, and tells which of
 * them are newer than the installed plug-ins.
 */
public class UpdateChecker {
    private static UpdateChecker sInstance;

    private final Context context;
    private final Map<String, PluginInfo> records = new LinkedHashMap<String, PluginInfo>();

    private UpdateChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UpdateChecker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpdateChecker(context);
        }
        return sInstance;
    }

    /** The server's record of the plug-in with this name, or null when it sent none. */
    public synchronized PluginInfo getPluginInfo(String pluginName) {
        return records.get(pluginName);
    }

    /** The record whose name or package is the given one, or null. */
    public synchronized PluginInfo findPlugin(String name) {
        PluginInfo info = records.get(name);
        if (info == null) {
            for (PluginInfo p : records.values()) {
                if (name != null && name.equals(p.getPackageName())) {
                    return p;
                }
            }
        }
        return info;
    }

    /**
     * Keeps the server's records and returns those whose newest version is above the installed
     * one (an uninstalled plug-in has none).
     */
    public synchronized List<PluginInfo> checkUpdates(List<PluginInfo> remote) {
        List<PluginInfo> updates = new ArrayList<PluginInfo>();
        if (remote == null) {
            return updates;
        }
        for (PluginInfo info : remote) {
            records.put(info.getLabel(), info);
            int installed = PluginFileUtil.parseVersion(PluginFileUtil.getVersionRecord(context, info.getLabel()));
            if (info.getCount() > installed) {
                updates.add(info);
            }
        }
        return updates;
    }
}
