/*
 * The paged workspace used inside an open folder, with wallpaper actions turned off and its grid
 * size taken from DrawerSettings. Tab folders bind items through the auto-count path, after which
 * every page is made fully opaque; other folders use plain bindItems. Removal requests go to the
 * folder's icon view when it is a UserFolderIconView and otherwise report true. updateScrollState
 * detects dragging past the first or last page and reports it once to a BoundedScrollListener,
 * until onPause clears the latch.
 */
package com.daldato.launcher.view.container.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.launcher.exported.BoundedScrollListener;
import com.daldato.launcher.exported.DrawerSettings;
import com.daldato.launcher.exported.DataLoadingHelper;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.Logger;
import com.nineoldandroids.view.ViewHelper;
import com.daldato.launcher.view.container.celllayout.CellLayout;
import com.daldato.launcher.view.container.folder.user.UserFolderIconView;
import com.daldato.launcher.view.container.workspace.Workspace;

import java.util.List;

public class FolderWorkspaceView extends Workspace{
    private ItemInfo folderItem;//对应的文件夹信息
    private boolean isTabFolder = false;
    /**
     * The latch for the edge report. edgeDirection is 1 past the last page, 0 before the first
     * page and -1 when no report is pending.
     */
    private boolean edgeScrollTriggered = false;
    private int scrollX = 0;
    private int edgeDirection = -1;
    private BoundedScrollListener scrollListener = null;

    public FolderWorkspaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWallpaperActionsEnabled(false);
    }

    public void setIsTabFolder(boolean isTab) {
        this.isTabFolder = isTab;
    }

    public void bindItemsDefault(List cells) {
        // Data loading is ensured before any cells are bound.
        DataLoadingHelper.ensureLoaded();
        if (cells.size() == 0) {
        }
        if (this.isTabFolder) {
            bindItemsAutoCount(cells);
            // After auto-count binding, every page is set fully opaque.
            createDefaultFolderInfo();
        } else {
            bindItems(cells);
        }
    }

    private void createDefaultFolderInfo() {
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout cell = (CellLayout) getChildAt(i);
            if (cell != null) {
                ViewHelper.setAlpha(cell, 1.0f);
            }
        }
    }

    public void setCellLayoutItem(ItemInfo item) {
        this.folderItem = item;
    }

    @Override
    public boolean removeItems(int animFlag, boolean animRemove, ItemInfo... items) {
        // setCellLayoutItem must have been called first, or this throws NullPointerException.
        if (this.folderItem.getView() instanceof UserFolderIconView) {
            return ((UserFolderIconView) this.folderItem.getView()).removeItems(animFlag, animRemove, items);
        }
        return true;
    }

    @Override
    public boolean canRemoveItems(int animFlag, boolean animRemove, ItemInfo... items) {
        if (this.folderItem.getView() instanceof UserFolderIconView) {
            // The check is answered by the icon view's deleteAllItems with the same arguments.
            return ((UserFolderIconView) this.folderItem.getView()).deleteAllItems(animFlag, animRemove, items);
        }
        return true;
    }

    public void setClipChildren(boolean enabled) {
        super.setClipChildren(enabled);
        int count = getChildCount();
        for (int n = 0; n < count; n++) {
            View view = getChildAt(n);
            // Children that are not ViewGroups are skipped; each page passes the setting down to
            // its own children.
            ViewGroup layout = view != null && (view instanceof ViewGroup) ? ((ViewGroup) view) :
                    null;
            if (layout != null) {
                layout.setClipChildren(enabled);
            }
        }
    }

    protected int getCellLayoutCountX() {
        return DrawerSettings.getCountX();
    }

    protected int getCellLayoutCountY() {
        return DrawerSettings.getCountY();
    }

    /**
     * 在首页或末页继续越界滑动时，通知边界滑动监听
     */
    protected boolean updateScrollState() {
        // The superclass result is returned unchanged; the edge check runs only for its side
        // effects.
        boolean pendingScroll = super.updateScrollState();
        int x = scroller.getCurrX();
        int current = currentPage;
        int next = mPendingPage;
        if (mLogEnabled) {
            Logger.debug("currX=" + x + ", currentPage=" + current + ", nextPage=" + next);
        }
        // The check runs only while a pending page is set, no report has been made yet, and the
        // pending page is the current page, that is, the scroll is bouncing back.
        if (next != Integer.MIN_VALUE && edgeScrollTriggered == false && current == next) {
            scrollX = x;
            // The threshold is an eighth of the width. With 800px and 4 pages it is 100, so on the
            // last page currX must exceed 3*800+100=2500, and on page 0 it must fall below -100.
            int edge = getWidth() / 8;
            if (mLogEnabled) {
                Logger.debug("range=" + edge + ",mCurrentX=" + scrollX);
            }
            if (scrollX - (getChildCount() - 1) * getWidth() > edge && currentPage == getChildCount() - 1) {
                edgeScrollTriggered = true;
                edgeDirection = 1;
                if (scrollListener != null) {
                    scrollListener.onScrollOutOfBound(edgeDirection);
                }
            } else if (scrollX < -edge && currentPage == 0) {
                edgeScrollTriggered = true;
                edgeDirection = 0;
                if (scrollListener != null) {
                    scrollListener.onScrollOutOfBound(edgeDirection);
                }
            }
        }
        return pendingScroll;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the latch lets the next overscroll be reported again.
        if (edgeScrollTriggered) {
            edgeScrollTriggered = false;
            edgeDirection = -1;
        }
    }

    public void setBoundedScrollListener(BoundedScrollListener listener) {
        this.scrollListener = listener;
    }

}
