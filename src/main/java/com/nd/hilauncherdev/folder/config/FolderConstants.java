package com.nd.hilauncherdev.folder.config;

/** The grid of an open folder's page. */
public final class FolderConstants {

    public static final int CELL_COLUMNS = 4;
    public static final int CELL_ROWS = 4;

    private FolderConstants() {
    }
}
