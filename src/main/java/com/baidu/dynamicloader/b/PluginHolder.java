package com.baidu.dynamicloader.b;

/**
 * The plug-in screen a proxy screen runs: its class and its instance.
 */
public class PluginHolder {
    private Class<?> pluginClass;
    private Object pluginInstance;

    public Class<?> getPluginClass() {
        return pluginClass;
    }

    public void setPluginClass(Class<?> pluginClass) {
        this.pluginClass = pluginClass;
    }

    public Object getPluginInstance() {
        return pluginInstance;
    }

    public void setPluginInstance(Object pluginInstance) {
        this.pluginInstance = pluginInstance;
    }
}
