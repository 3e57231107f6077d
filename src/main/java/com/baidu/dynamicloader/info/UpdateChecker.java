package com.baidu.dynamicloader.info;

import android.content.Context;
import android.net.Uri;

import com.baidu.dynamicloader.plugin.PluginFileUtil;
import com.nd.hilauncherdev.framework.net.HttpClient2;
import com.nd.hilauncherdev.launcher.support.startup.LauncherStartListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the plug-in records that the plug-in server last sent, by plug-in name, and tells which of
 * them are newer than the installed plug-ins.
 */
public class UpdateChecker implements LauncherStartListener {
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

    /** A checker for one launcher start. */
    public static UpdateChecker create(Context context) {
        return new UpdateChecker(context);
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * At the launcher's start the shared records drop the plug-ins that are no longer newer than
     * the installed ones (installed since), so only pending updates are left.
     */
    @Override
    public void onLauncherStart(Context context) {
        UpdateChecker shared = getInstance(context);
        synchronized (shared) {
            List<PluginInfo> pending = shared.checkUpdates(new ArrayList<PluginInfo>(shared.records.values()));
            shared.records.clear();
            for (PluginInfo info : pending) {
                shared.records.put(info.getLabel(), info);
            }
        }
    }

    /** The server's record of the plug-in with this name, or null when it sent none. */
    public synchronized PluginInfo getPluginInfo(String pluginName) {
        return records.get(pluginName);
    }

    /** The record whose name or package is the given one, asked of the plug-in server when none is kept; or null. */
    public synchronized PluginInfo findPlugin(String name) {
        PluginInfo info = records.get(name);
        if (info == null) {
            for (PluginInfo p : records.values()) {
                if (name != null && name.equals(p.getPackageName())) {
                    return p;
                }
            }
            info = fetchRecord(name);
        }
        return info;
    }

    /**
     * The plug-in server's record of a plug-in (JSON: "label", its newest version "count", the least
     * launcher version "versionCode"), kept with the others; null when the server has none.
     */
    private PluginInfo fetchRecord(String name) {
        String json = HttpClient2.get("http://service.example/soft/plugin.aspx?Identifier=" + Uri.encode(name));
        try {
            JSONObject record = new JSONObject(json);
            PluginInfo info = new PluginInfo();
            info.setLabel(record.getString("label"));
            info.setCount(record.optInt("count"));
            info.setVersionCode(record.optInt("versionCode"));
            checkUpdates(Collections.singletonList(info));
            return info;
        } catch (Exception e) {
            return null;
        }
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
