package com.baidu.dynamicloader.registry;

import java.util.HashMap;
import java.util.Map;

/**
 * The proxy services that run plug-in services, registered by key (the process's package).
 */
public class PluginRegistry {
    private static final Map<String, Object> hosts = new HashMap<String, Object>();

    public static synchronized void register(String key, Object serviceHost) {
        hosts.put(key, serviceHost);
    }

    public static synchronized Object lookup(String key) {
        return hosts.get(key);
    }
}
