package com.nd.hilauncherdev.launcher;

import android.app.WallpaperManager;
import android.os.IBinder;

/**
 * Follows the workspace's scrolling for the launcher: the dock's page indicator and the wallpaper
 * move with the screens, and the screen indicator is set once the scroll comes to rest.
 */
public class WorkspaceHelper {

    private final Launcher launcher;

    public WorkspaceHelper(Launcher launcher) {
        this.launcher = launcher;
    }

    /** The screens scrolled: the dock's indicator follows. */
    public void onScroll(int screen) {
        if (launcher.lineLightBar != null && launcher.workspace != null) {
            launcher.lineLightBar.setScrollOffset(launcher.workspace.getScrollX());
        }
    }

    public void onScrollEnd() {
        launcher.restoreScreenIndicator();
    }

    /**
     * The wallpaper follows the screens: its offset is the scroll position over the scroll range,
     * 0 on the first screen and 1 on the last.
     */
    public void onWorkspaceMove(int screenCenter, int screenWidth) {
        Workspace workspace = launcher.getWorkspace();
        if (workspace == null || screenWidth <= 0) {
            return;
        }
        int range = (workspace.getChildCount() - 1) * screenWidth;
        IBinder token = workspace.getWindowToken();
        if (range <= 0 || token == null) {
            return;
        }
        float offset = (screenCenter - screenWidth / 2f) / range;
        WallpaperManager.getInstance(launcher).setWallpaperOffsets(token, Math.max(0f, Math.min(1f, offset)), 0f);
    }
}
