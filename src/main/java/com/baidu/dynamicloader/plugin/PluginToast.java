package com.baidu.dynamicloader.plugin;

import android.content.Context;
import android.widget.Toast;

/** A short message of the plug-in loader. */
public class PluginToast {
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
