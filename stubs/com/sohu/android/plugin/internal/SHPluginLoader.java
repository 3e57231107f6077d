// Stand-in for the Sohu plug-in framework's loader (closed SDK): no plug-in code can be loaded, so no plug-in is ever inited.
package com.sohu.android.plugin.internal;

public class SHPluginLoader {
	private final String pluginName;

	SHPluginLoader(String pluginName) {
		this.pluginName = pluginName;
	}

	public String getPluginName() {
		return pluginName;
	}

	public boolean isInited() {
		return false;
	}
}
