/*
 * Groups NavigationSite entries and nested child tabs under an id, name, title and sort order;
 * both lists are created lazily on the first add, so they stay null for a tab that has none.
 */
package com.nd.hilauncherdev.launcher.navigation.model;

import java.util.ArrayList;
import java.util.List;

public class NavigationTab {

    private int sortOrder = -1;
    private int tabId = -1;
    private String name;
    private String title;

    private List sites = null;
    private List children = null;

    public NavigationTab() {

    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void addSite(NavigationSite site) {
        if (sites == null) {
            sites = new ArrayList();
        }
        // The back-reference is set before the add so the site's getTab returns this tab, which
        // NavigationSiteOpener relies on.
        site.setTab(this);
        sites.add(site);
    }


    public void addChild(NavigationTab tab) {
        if (children == null) {
            children = new ArrayList();
        }
        children.add(tab);
    }
}
