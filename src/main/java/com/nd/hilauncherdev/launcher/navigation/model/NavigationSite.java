/*
 * Plain data holder for one navigation link: title, URL, subtitle, description, an enabled flag
 * and a back-reference to its owning NavigationTab, which NavigationTab.addSite fills in so
 * NavigationSiteOpener can read the tab id.
 */
package com.nd.hilauncherdev.launcher.navigation.model;

public class NavigationSite {

    /**
     * Starts as an empty string rather than null, so getDescription returns non-null until a
     * caller sets null.
     */
    private String description = "";
    private String subtitle = null;
    private String title = null;
    private String url = null;
    private boolean enabled = false;

    private NavigationTab tab = null;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public NavigationTab getTab() {
        return tab;
    }

    public void setTab(NavigationTab tab) {
        this.tab = tab;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

}
