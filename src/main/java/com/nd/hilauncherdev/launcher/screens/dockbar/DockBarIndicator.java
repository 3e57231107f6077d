package com.nd.hilauncherdev.launcher.screens.dockbar;

/** The indicator under the dock that follows the workspace's pages as they scroll. */
public interface DockBarIndicator {

    void setPageCount(int pageCount);

    /** The workspace's horizontal scroll position. */
    void setScrollOffset(int offset);
}
