package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.plugin.PluginLoader;

class PluginLoaderCallback implements PluginLoader.OnPluginLoadListener {
	
	final LauncherTinkerApplication application;

    PluginLoaderCallback(LauncherTinkerApplication application) {
    	super();
    	
    	this.application = application;
    }

    @Override
    public void onPluginLoaded(PluginLoader loader, String key) {
        // Every loaded plugin is initialised with the application, and the key is not used.
        loader.initPlugin(application, null);
    }

}
