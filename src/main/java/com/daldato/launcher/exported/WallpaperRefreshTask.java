package com.daldato.launcher.exported;

import com.daldato.launcher.view.container.workspace.Workspace;

/** Sets the wallpaper's offsets again for the workspace after the screen size changed. */
public class WallpaperRefreshTask implements Runnable {
    private final Workspace workspace;

    public WallpaperRefreshTask(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        WallpaperOffsets offsets = WallpaperOffsets.getInstance();
        offsets.attach(workspace);
        offsets.syncWithScroll(workspace.getScrollX());
    }
}
