/*
 * Shows the dock bar as a Workspace with container id "workspace_dockbar" and wallpaper actions
 * off. The constructor queues a DockInitTask through TaskExecutor and turns on the drawing cache
 * only when the view is not hardware-accelerated. loadBackground takes the background from the
 * ImageLoader2 cache or, failing that, from the named theme drawable, and posts a task to apply
 * it. bindScreens sets the page count, gives each page its own column count from DockbarConfig
 * with one row, then binds the shortcuts. removeItems ends the drag state on every page unless the
 * source is 7.
 */
package com.daldato.launcher.style.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.CacheKey;
import com.daldato.launcher.exported.DataLoadingHelper;
import com.daldato.launcher.exported.DockbarConfig;
import com.daldato.launcher.exported.DockInitTask;
import com.daldato.launcher.exported.ImageLoader2;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.PathHelper;
import com.daldato.launcher.exported.SetBackgroundTask;
import com.daldato.launcher.exported.SetDefaultBackgroundTask;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.ViewUtils;
import com.daldato.launcher.view.container.celllayout.CellLayout;
import com.daldato.launcher.view.container.celllayout.DockbarCellLayout;
import com.daldato.launcher.view.container.workspace.Workspace;

import java.util.List;

public class DockView extends Workspace {

    public DockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Queued through TaskExecutor with this view rather than run here, before containerId is
        // set below.
        TaskExecutor.execute(new DockInitTask(this));

        containerId = "workspace_dockbar";
        setWallpaperActionsEnabled(false);

        // Drawing-cache settings apply only under software rendering.
        if (!isHardwareAccelerated()) {
            setAlwaysDrawnWithCacheEnabled(true);
            setDrawingCacheEnabled(true);
        }
    }

    public void loadBackground() {
        // Runs before the cache lookup, so the bitmap request is made only after data loading is
        // ensured.
        DataLoadingHelper.ensureLoaded();

        // The cache key name is the same as the theme drawable name used in the fallback below.
        CacheKey cacheKey = new CacheKey(
                "dx_dockbar_backgroud_workspace_port", null);
        Bitmap bitmap = ImageLoader2.getInstance(getContext()).getBitmap(cacheKey);

        if (bitmap != null) {
            BitmapDrawable bd = new BitmapDrawable(getContext().getResources(),
                    bitmap);
            // Both branches post a task to apply the background rather than setting it here.
            TaskExecutor.post(new SetBackgroundTask(this, bd));
        } else {
            // No cached bitmap: fall back to the theme drawable
            Drawable bg = PathHelper.getDrawable(getContext(),
                    "dx_dockbar_backgroud_workspace_port");
            TaskExecutor.post(new SetDefaultBackgroundTask(this, bg));
        }
    }

    @Override
    protected int getCellLayoutCountX() {
        // Grid size comes from integer resources, so it can differ by resource configuration.
        return getResources().getInteger(R.integer.dockbar_countx);
    }

    @Override
    protected int getCellLayoutCountY() {
        return getResources().getInteger(R.integer.dockbar_county);
    }

    public void bindScreens(List shortcuts,
            int screenCount, boolean animate) {
        if (DebugConfig.DEBUG) {
            Logger.debug("screenCount=" + screenCount);
        }

        // The page count is set first because the loop casts getChildAt(i) to CellLayout for every
        // i below screenCount.
        setPageCount(screenCount);

        // Page i gets DockbarConfig.getCountX(i) columns and always one row, so pages can differ
        // in width.
        for (int i = 0; i < screenCount; i++) {
            if (DebugConfig.DEBUG) {
                Logger.debug("before setGridSize i=" + i
                        + ",DeskDockbarConfig.getCountX(i)="
                        + DockbarConfig.getCountX(i));
            }
            ((CellLayout) getChildAt(i)).updateGrid(DockbarConfig.getCountX(i),
                    1, true);
        }

        // Shortcuts are bound only after every page's grid has been sized.
        bindItemsToCells(shortcuts, animate);
    }

    @Override
    public boolean removeItems(
            int source, boolean animate, ItemInfo... shortcuts) {
        // The superclass result is returned unchanged; the code below only adds the per-page step.
        boolean removed = super.removeItems(source, animate, shortcuts);

        // For any source other than 7, each page, cast to DockbarCellLayout, gets onDragEnd; for
        // source 7 this step is skipped.
        if (source != 7) {
            final int screenCount = getChildCount();
            for (int i = 0; i < screenCount; i++) {
                ((DockbarCellLayout) getChildAt(i)).onDragEnd();
            }
        }

        return removed;
    }
}
