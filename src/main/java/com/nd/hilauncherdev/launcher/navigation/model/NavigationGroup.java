package com.nd.hilauncherdev.launcher.navigation.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the navigation config (type 1 recommend, 2 association, 3 website, 4 navigation) holding
 * its categories, or a category (type 5) holding its sites.
 */
public class NavigationGroup {

    private int id;
    private int type;
    private String title;
    private String iconUrl;
    private final List<NavigationItem> items = new ArrayList<NavigationItem>();
    private final List<NavigationGroup> groups = new ArrayList<NavigationGroup>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /** Adds a site to this category; the site then belongs to it. */
    public void addItem(NavigationItem item) {
        item.setGroup(this);
        items.add(item);
    }

    public List<NavigationItem> getItems() {
        return items;
    }

    public void addGroup(NavigationGroup group) {
        groups.add(group);
    }

    public List<NavigationGroup> getGroups() {
        return groups;
    }
}
