package com.nd.hilauncherdev.theme.model;

import java.util.HashMap;

/**
 * Which folder of a theme package each theme resource is read from: icons, drawables and extra
 * resources by name. initResourceFolders fills the maps; a subclass adds its own entries after
 * calling it.
 */
public class ThemeResourceConfig {

    protected final HashMap<String, String> iconResourceFolders = new HashMap<String, String>();
    protected final HashMap<String, String> drawableResourceFolders = new HashMap<String, String>();
    protected final HashMap<String, String> extraResourceFolders = new HashMap<String, String>();

    /** Starts the maps empty. */
    public void initResourceFolders() {
        iconResourceFolders.clear();
        drawableResourceFolders.clear();
        extraResourceFolders.clear();
    }
}
