// Stand-in for the Sohu plug-in framework's key-value store (closed SDK).
package com.sohu.android.plugin.keyvalue;

import android.content.Context;

public class KVManager {
    public static String getValueFromThisApp(Context context, String key) {
        return context.getSharedPreferences("sohu_plugin_kv", Context.MODE_PRIVATE).getString(key, "");
    }
}
