package com.nd.hilauncherdev.drawer.view.searchbox.model;

/**
 * A hot word as the server's configuration gives it: type "1".."4" (HotWordProvider2.convertToItems
 * turns it into a SearchItem), its name, url and the package it names.
 */
public class SearchItemData {
    public String identifier;
    public String type;
    public String name;
    public String url;
    public int id;
}
