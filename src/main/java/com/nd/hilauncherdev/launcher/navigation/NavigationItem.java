package com.nd.hilauncherdev.launcher.navigation;

/**
 * A hot word as handed to the navigation plug-in: each value carries its field's name as a prefix
 * ("name_", "detailUrl_", "color_", "resId_").
 */
public class NavigationItem {
    public String name;
    public String detailUrl;
    public String color;
    public String resId;
}
