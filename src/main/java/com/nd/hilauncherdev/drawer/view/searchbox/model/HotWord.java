package com.nd.hilauncherdev.drawer.view.searchbox.model;

/** A hot word from the server with what the box shows of it: a description, an icon and its colour ("#rrggbb"). */
public class HotWord extends SearchItemData {
    public String description;
    public String iconUrl;
    public String colorString;
}
