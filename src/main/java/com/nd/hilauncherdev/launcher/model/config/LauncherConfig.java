package com.nd.hilauncherdev.launcher.model.config;

/**
 * The launcher's layout settings: workspace screens, the default screen and the cell grid.
 */
public class LauncherConfig {

    public int screenCount;
    public int defaultScreen;
    public int cellCountX;
    public int cellCountY;
    public int dockCount;

    public LauncherConfig(int screenCount, int defaultScreen, int cellCountX, int cellCountY, int dockCount) {
        this.screenCount = screenCount;
        this.defaultScreen = defaultScreen;
        this.cellCountX = cellCountX;
        this.cellCountY = cellCountY;
        this.dockCount = dockCount;
    }
}
