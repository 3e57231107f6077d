// Stand-in for the Sohu plug-in framework's host helper (closed SDK): addresses an intent to the proxy activity of a plug-in.
package com.sohu.android.plugin.helper;

import android.content.Context;
import android.content.Intent;

import com.sohu.android.plugin.app.ProxyActivity;

public class PluginHostHelper {
	public static Intent createProxyIntent(Context context, String pluginName, Intent intent) {
		Intent proxy = new Intent(intent);
		proxy.setClass(context, ProxyActivity.class);
		proxy.putExtra("pluginName", pluginName);
		return proxy;
	}
}
