package com.daldato.launcher.exported;

import android.app.WallpaperManager;
import android.os.IBinder;
import android.view.View;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/**
 * The wallpaper's horizontal offset, following the pages: the workspace tells it the scroll, and
 * the page count and size whenever they change.
 */
public class WallpaperOffsets {
    private static WallpaperOffsets instance;

    private View workspace;
    private int pageCount = 1;
    private int scrollRange;

    public static synchronized WallpaperOffsets getInstance() {
        if (instance == null) {
            instance = new WallpaperOffsets();
        }
        return instance;
    }

    /** The workspace whose pages the wallpaper follows. */
    public void attach(View workspace) {
        this.workspace = workspace;
        onSizeChanged();
    }

    public void onPageCountChanged() {
        onSizeChanged();
    }

    public void onSizeChanged() {
        if (workspace instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) workspace;
            pageCount = Math.max(1, group.getChildCount());
            scrollRange = workspace.getWidth() * (pageCount - 1);
        }
    }

    /** Sets the wallpaper offset from the scroll: 0 on the first page, 1 on the last. */
    public void syncWithScroll(int scrollX) {
        if (workspace == null || workspace.getWindowToken() == null) {
            return;
        }
        float offset = scrollRange > 0 ? Math.max(0f, Math.min(1f, (float) scrollX / scrollRange)) : 0.5f;
        IBinder token = workspace.getWindowToken();
        WallpaperManager wm = WallpaperManager.getInstance(LauncherConfig.getContext());
        wm.setWallpaperOffsetSteps(pageCount > 1 ? 1.0f / (pageCount - 1) : 1.0f, 0f);
        wm.setWallpaperOffsets(token, offset, 0f);
    }
}
