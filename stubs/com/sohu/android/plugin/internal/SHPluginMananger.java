// Stand-in for the Sohu plug-in framework's manager (closed SDK): hands out one loader per plug-in name.
package com.sohu.android.plugin.internal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SHPluginMananger {
	private static SHPluginMananger mananger;
	private final Map<String, SHPluginLoader> loaders = new HashMap<String, SHPluginLoader>();

	public static synchronized SHPluginMananger sharedInstance(Context context) {
		if (mananger == null) {
			mananger = new SHPluginMananger();
		}
		return mananger;
	}

	public synchronized SHPluginLoader loadPlugin(String pluginName) {
		SHPluginLoader loader = loaders.get(pluginName);
		if (loader == null) {
			loader = new SHPluginLoader(pluginName);
			loaders.put(pluginName, loader);
		}
		return loader;
	}
}
