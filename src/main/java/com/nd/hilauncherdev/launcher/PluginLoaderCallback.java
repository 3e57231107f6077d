/*
 * Initializes each plugin as soon as the loader reports it loaded, using the stored application.
 */
package com.nd.hilauncherdev.launcher;

import android.app.Application;

import com.nd.hilauncherdev.plugin.PluginLoader;

class PluginLoaderCallback implements PluginLoader.OnPluginLoadListener {
	
	final Application application;

    PluginLoaderCallback(Application application) {
    	super();
    	
    	this.application = application;
    }

    @Override
    public void onPluginLoaded(PluginLoader loader, String key) {
        // The key is not used; null is passed as the second argument.
        loader.initPlugin(application, null);
    }

}
