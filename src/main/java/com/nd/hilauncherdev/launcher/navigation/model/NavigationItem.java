package com.nd.hilauncherdev.launcher.navigation.model;

/**
 * One site of a navigation category, read from the navigation config: its title, the link it
 * opens (the config's "content"), its icon and the category it is listed in.
 */
public class NavigationItem {

    private String id;
    private String title;
    private String content;
    private String iconUrl;
    private boolean highlight;
    private NavigationGroup group;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The link the item opens. */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public NavigationGroup getGroup() {
        return group;
    }

    void setGroup(NavigationGroup group) {
        this.group = group;
    }
}
