package com.daldato.launcher.exported;

/** The containers items stand in, by name and by number. */
public class ContainerIds {
    public static final int WORKSPACE = 1;
    public static final int DRAWER = 2;
    public static final int WORKSPACE_DOCKBAR = 3;
    public static final int DRAWER_DOCKBAR = 4;
    public static final int FOLDER = 5;

    /** The number of the named container; 0 for one not named here. */
    public static int toType(String containerId) {
        if ("workspace".equals(containerId)) {
            return WORKSPACE;
        } else if ("drawer".equals(containerId)) {
            return DRAWER;
        } else if ("workspace_dockbar".equals(containerId)) {
            return WORKSPACE_DOCKBAR;
        } else if ("drawer_dockbar".equals(containerId)) {
            return DRAWER_DOCKBAR;
        } else if ("folder".equals(containerId)) {
            return FOLDER;
        }
        return 0;
    }
}
