package com.baidu.dynamicloader.b;

/**
 * What the plug-in server says of a plug-in: its label, its newest version (count, as the update
 * check gives it; version, as the navigation update reads it) and the lowest Android SDK it runs on.
 */
public class PluginInfoBase {
    public String label;
    public int count;
    public int version;
    public int minSdk;
}
