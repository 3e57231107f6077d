package com.nd.hilauncherdev.launcher.screens.dockbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.LauncherModel;
import com.nd.hilauncherdev.launcher.drag.BaseDragController;
import com.nd.hilauncherdev.launcher.drag.DropSource;
import com.nd.hilauncherdev.launcher.drag.ItemContainer;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.view.BaseDeleteZoneTextView;
import com.nd.hilauncherdev.launcher.view.DragView;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;

/**
 * The dock bar at the bottom of the home screen: pages of icons (DockbarCellLayout) side by side,
 * one shown at a time, with a screen indicator above them. Items are dropped into the current
 * page while it has room (maxItemCount); a long press picks an icon up. MagicDockbar loads the
 * pages' items and adds the launcher's own drop rules.
 */
public abstract class BaseMagicDockbar extends ViewGroup implements ItemContainer, DropSource, View.OnLongClickListener {

    /** The dock's pages unless the settings say otherwise. */
    public static final int DEFAULT_CELL_COUNT = 2;

    protected BaseLauncher launcher;
    protected BaseDragController dragController;
    protected int currentScreen;
    protected int pageWidth;
    protected int maxItemCount = 5;
    /** The icon last long pressed. */
    protected View selectedView;

    private boolean disableLastCell;
    private boolean indicatorShown = true;
    private boolean indicatorVisible = true;
    private int indicatorOffset;

    public BaseMagicDockbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = LauncherState.getLauncher();
        if (launcher != null) {
            dragController = launcher.dragController;
        }
        setCellCount(DEFAULT_CELL_COUNT);
    }

    /** Grows or shrinks the dock to cellCount pages. */
    public void setCellCount(int cellCount) {
        while (getChildCount() < cellCount) {
            addView(new DockbarCellLayout(getContext()));
        }
        while (getChildCount() > cellCount && cellCount > 0) {
            removeViewAt(getChildCount() - 1);
        }
    }

    /** With the flag set, the last page takes no drops. */
    public void setDisableLastCell(boolean disable) {
        disableLastCell = disable;
    }

    public void setCurrentScreen(int screen) {
        currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        scrollTo(currentScreen * pageWidth, 0);
        onScreenChanged(currentScreen);
    }

    public abstract void onScreenChanged(int pageIndex);

    // indicator

    public boolean isIndicatorShown() {
        return indicatorShown;
    }

    public void setIndicatorShown(boolean shown) {
        indicatorShown = shown;
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        invalidate();
    }

    /** The space kept above the icons for the indicator. */
    public void setIndicatorOffset(int offset) {
        indicatorOffset = offset;
        requestLayout();
    }

    // items

    /** The icons' pictures are drawn again after the installed apps changed. */
    public void refreshApps() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup page = (ViewGroup) getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                page.getChildAt(j).invalidate();
            }
        }
    }

    public void removeItemView(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup page = (ViewGroup) getChildAt(i);
            if (page.indexOfChild(view) >= 0) {
                page.removeView(view);
                page.requestLayout();
                return;
            }
        }
    }

    /** Back to the dock's first page, with nothing picked up. */
    public void reset() {
        selectedView = null;
        setCurrentScreen(0);
    }

    public abstract void applyTheme();

    public abstract boolean isThemeDockEnabled();

    public abstract int[] getDockCellSize();

    public abstract boolean isFullForSource(DropSource source);

    public abstract boolean isRestrictedItem(Object dragInfo);

    protected abstract void onFolderDropped(FolderIconTextView folder);

    protected abstract void updateFolderRecord(FolderInfo folder, long finalDropScreen);

    /** Items that the dock takes in its own way rather than as an icon. */
    protected boolean isSpecialDrop(DropSource dragSource, Object dragInfo) {
        return false;
    }

    // dragging

    @Override
    public boolean onLongClick(View v) {
        selectedView = v;
        return true;
    }

    @Override
    public boolean acceptDrop(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        if (disableLastCell && currentScreen == getChildCount() - 1) {
            return false;
        }
        if (isRestrictedItem(dragInfo)) {
            return false;
        }
        return !isFullForSource(source) || isSpecialDrop(source, dragInfo);
    }

    @Override
    public void onDrop(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        ViewGroup page = (ViewGroup) getChildAt(currentScreen);
        if (page == null || dragView == null) {
            return;
        }
        View view = dragView.getDraggedView();
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getParent() == null) {
            int index = page.getChildCount() == 0 ? 0 : Math.min(page.getChildCount(), x * page.getChildCount() / Math.max(1, getWidth()));
            page.addView(view, index);
        }
        view.setOnLongClickListener(this);
        if (dragInfo instanceof CellLayout.CellHolder) {
            dragInfo = view.getTag();
        }
        if (dragInfo instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) dragInfo;
            info.container = -101L;
            info.screen = currentScreen;
            info.cellX = page.indexOfChild(view);
            info.cellY = 0;
        }
        if (dragInfo instanceof FolderInfo && view instanceof FolderIconTextView) {
            onFolderDropped((FolderIconTextView) view);
            updateFolderRecord((FolderInfo) dragInfo, currentScreen);
        }
        // each icon of the page is stored in its place: one dropped before others moves them on
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getTag() instanceof ItemInfo) {
                ((ItemInfo) page.getChildAt(i).getTag()).cellX = i;
                LauncherModel.updateItem(getContext(), (ItemInfo) page.getChildAt(i).getTag());
            }
        }
        page.requestLayout();
    }

    @Override
    public void onDragEnter(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragOver(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragExit(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDropCompleted(View target, boolean success) {
        // a delete zone that moved nothing (it asks first, or uninstalls) leaves the icon in the dock
        if (success && selectedView != null && target != this
                && (!(target instanceof BaseDeleteZoneTextView) || launcher.movedToTrash)) {
            removeItemView(selectedView);
        }
        selectedView = null;
    }

    // layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        pageWidth = width;
        int pageHeight = Math.max(0, height - (indicatorShown ? indicatorOffset : 0));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = indicatorShown ? indicatorOffset : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            page.layout(i * pageWidth, top, (i + 1) * pageWidth, top + page.getMeasuredHeight());
        }
        scrollTo(currentScreen * pageWidth, 0);
    }
}
