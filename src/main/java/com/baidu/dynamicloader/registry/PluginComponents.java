package com.baidu.dynamicloader.registry;

/**
 * The proxy components (by class name) that run plug-in screens and services in one process, as the
 * application registers them with PluginRegistry.
 */
public class PluginComponents {
    public final String activity;
    public final String listActivity;
    public final String tabActivity;
    public final String activityGroup;
    public final String dialogActivity;
    public final String service;

    public PluginComponents(String activity, String listActivity, String tabActivity, String activityGroup,
                            String dialogActivity, String service) {
        this.activity = activity;
        this.listActivity = listActivity;
        this.tabActivity = tabActivity;
        this.activityGroup = activityGroup;
        this.dialogActivity = dialogActivity;
        this.service = service;
    }
}
