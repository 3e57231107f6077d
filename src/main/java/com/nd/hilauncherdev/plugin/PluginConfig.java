package com.nd.hilauncherdev.plugin;

public class PluginConfig {
    
    private String name;
    
    private String label;
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
}
