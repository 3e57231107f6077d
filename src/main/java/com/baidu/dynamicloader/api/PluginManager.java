package com.baidu.dynamicloader.api;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * The loaded plug-ins' Application objects, one per plug-in file, created once and shared by its
 * screens.
 */
public class PluginManager {
    private final Map<String, Application> applications = new HashMap<String, Application>();

    public synchronized Application getPluginApplication(String dexPath) {
        return applications.get(dexPath);
    }

    public synchronized void setPluginApplication(String dexPath, Application application) {
        applications.put(dexPath, application);
    }
}
