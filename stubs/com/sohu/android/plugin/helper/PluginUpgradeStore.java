// Stand-in for the Sohu plug-in framework's upgrade records (closed SDK): kept in SharedPreferences.
package com.sohu.android.plugin.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class PluginUpgradeStore {
    private static PluginUpgradeStore sInstance;
    private final SharedPreferences prefs;

    private PluginUpgradeStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("sohu_plugin_upgrade", Context.MODE_PRIVATE);
    }

    public static synchronized PluginUpgradeStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginUpgradeStore(context);
        }
        return sInstance;
    }

    public long getNextCheckTime() {
        return prefs.getLong("next_check", 0);
    }

    public long getPluginNextCheckTime(String plugin) {
        return prefs.getLong("next_check." + plugin, 0);
    }

    /** The plug-ins downloaded together for this plug-in's upgrade; the plug-in alone when none were recorded. */
    public Collection getUpgradeGroup(String plugin) {
        String group = prefs.getString("group." + plugin, null);
        if (TextUtils.isEmpty(group)) {
            return new ArrayList(Arrays.asList(plugin));
        }
        return new ArrayList(Arrays.asList(group.split(",")));
    }

    public int getUpgradeVersion(String plugin) {
        return prefs.getInt("version." + plugin, 0);
    }

    public long getDownloadId(String plugin) {
        return prefs.getLong("download." + plugin, 0);
    }

    public Editor edit() {
        return new Editor(prefs.edit());
    }

    public static class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor setNextCheckTime(long time) {
            editor.putLong("next_check", time);
            return this;
        }

        public Editor setPluginNextCheckTime(String plugin, long time) {
            editor.putLong("next_check." + plugin, time);
            return this;
        }

        public Editor setUpgradeGroup(String plugin, Collection group) {
            if (group == null) {
                editor.remove("group." + plugin);
            } else {
                editor.putString("group." + plugin, TextUtils.join(",", group));
            }
            return this;
        }

        public Editor setDownloadId(String plugin, long id) {
            editor.putLong("download." + plugin, id);
            return this;
        }

        public Editor setUpgradeVersion(String plugin, int version) {
            editor.putInt("version." + plugin, version);
            return this;
        }

        public boolean commit() {
            return editor.commit();
        }
    }
}
