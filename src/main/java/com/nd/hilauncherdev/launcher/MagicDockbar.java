/*
 * Dock bar made of paged DockbarCellLayout children on top of BaseMagicDockbar. It restores a
 * saved page count at construction, adds or removes pages when that count changes, and loads each
 * new page's items with dense indices. It filters drops from the app drawer and folder sliding
 * views, converts drawer items before the base class handles them, and reports where an item
 * landed. Long-press starts a drag of the selected view with drops suppressed, and other helpers
 * restyle the open-drawer shortcut when pending apps exist, apply the themed background and clear
 * cell backgrounds.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.app.view.AppDrawerIconMaskTextView;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.item.DrawerItem;
import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.drawer.data.PendingAppManager;
import com.nd.hilauncherdev.drawer.view.DrawerSlidingView;
import com.nd.hilauncherdev.folder.core.FolderManager;
import com.nd.hilauncherdev.folder.view.FolderBoxedViewGroup;
import com.nd.hilauncherdev.folder.view.FolderSlidingView;
import com.nd.hilauncherdev.framework.ItemDeleteHelper;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.launcher.drag.DropSource;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseMagicDockbar;
import com.nd.hilauncherdev.launcher.screens.dockbar.DockbarCellLayout;
import com.nd.hilauncherdev.launcher.support.DockIconLoader;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.view.DragView;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.AppMaskTextView;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.DockbarCell;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.theme.ThemeResources;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MagicDockbar extends BaseMagicDockbar {

    public MagicDockbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDisableLastCell(true);// 屏蔽掉最后一个Cell

        // A page count stored in the private "settings" preferences replaces the default only when
        // it differs; getInt throws ClassCastException if the key holds another type, and the
        // catch then prints the trace and keeps the default layout.
        SharedPreferences settings = context.getSharedPreferences(
                "settings", Context.MODE_PRIVATE);
        if (settings != null) {
            try {
                int iCellCount = settings.getInt("settings_dockbar_count",
                        BaseMagicDockbar.DEFAULT_CELL_COUNT);
                if (iCellCount != BaseMagicDockbar.DEFAULT_CELL_COUNT) {
                    setCellCount(iCellCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean acceptDrop(DropSource dragSource, int x, int y, int xOffset, int yOffset,
                     DragView dragView, Object dragInfo) {

        // 添加展开窗口点击的限制
        if (dragSource instanceof DrawerSlidingView || dragSource instanceof FolderSlidingView) {
            // Drops from the drawer or a folder sliding view are checked against the dragged view:
            // anything other than the four accepted icon view types, or any drag while the
            // controller is locked, shows a toast and is refused.
            View dragItem = dragView.getDragItemView();

            if (!(dragItem instanceof AppDrawerIconMaskTextView || dragItem instanceof FolderBoxedViewGroup //
                    || dragItem instanceof AppMaskTextView || dragItem instanceof FolderIconTextView)
                    || dragController.isDragLocked()) {
                Toast.makeText(getContext(), R.string.spring_add_app_from_drawer_reset,
                        Toast.LENGTH_SHORT).show();
                return false;
            } else if (dragItem instanceof AppDrawerIconMaskTextView && dragItem.getTag() instanceof DrawerItem) {
                DrawerItem drawerItem = (DrawerItem) dragItem.getTag();
                if (drawerItem.isRecommendApp() || drawerItem.isRecommendGame()) {
                    Toast.makeText(getContext(), R.string.spring_add_app_from_drawer_reset,
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        return super.acceptDrop(dragSource, x, y, xOffset, yOffset, dragView, dragInfo);
    }


    /**
     * Dockbar的Cell数发生改变时
     *
     * @param cellCount
     */
    public void setCellCount(int cellCount) {
        // Adds or removes DockbarCellLayout pages until the child count equals cellCount; a value
        // of zero or less, or one equal to the current count, changes nothing.
        int childCount = getChildCount();

        if (cellCount > 0) {
            if (childCount > cellCount) {
                // Example: 5 pages, new count 3, current page 4: since 4 + 1 > 3 the view returns
                // to page 0 before pages 4 and 3 are removed, and the scroll offset is pulled back
                // by the old child count, 5, times pageWidth.
                if (currentScreen + 1 > cellCount) {
                    // 若当前在的Screen的index下标>新CellCount-1,则先回到第一屏
                    setCurrentScreen(0);
                    scrollTo(getScrollX() - getChildCount() * pageWidth, getScrollY());
                }

                // Removes from the last page downward so each removeViewAt leaves the lower
                // indices unchanged.
                for (int index = childCount - 1; index >= cellCount; index--) {
                    DockbarCellLayout cellLayout = (DockbarCellLayout) getChildAt(index);
                    if (cellLayout != null) {
                        removeViewAt(index);
                    }
                }

                // With a single page left the last cell is no longer disabled; with more pages the
                // flag is left as it was.
                if (cellCount == 1) {
                    setDisableLastCell(false);
                }

            } else if (childCount < cellCount) {
                // Each new page is inflated, appended, then filled from the stored dock items for
                // that page index.
                for (int index = childCount; index < cellCount; index++) {
                    DockbarCellLayout cellLayout = (DockbarCellLayout) View.inflate(
                            getContext(), R.layout.maindock_celllayout, null);
                    addView(cellLayout);

                    // 先 reindexItems，然后 loadIcons
                    ArrayList<ItemInfo> dockItems = new ArrayList<>();
                    LauncherModel.loadDockItems(getContext(), index, dockItems);
                    // Renumbering first means loadIconsRange receives items indexed 0 to n-1 in
                    // their stored order, and the range covers the whole list.
                    reindexItems(dockItems);

                    loadIconsRange(dockItems, 0, dockItems.size());
                }

                // Growing always ends with the last cell disabled again, which undoes the
                // single-page case above.
                setDisableLastCell(true);
            }
        }
    }

    public void loadIconsRange(List<ItemInfo> shortcuts, int start, int end) {
        // Returns without loading when the list is null, start is negative or end exceeds the list
        // size; exceptions thrown by DockIconLoader are printed and swallowed.
        if (shortcuts == null || start < 0 || end > shortcuts.size()) return;

        try {
            DockIconLoader.getInstance()
                    .loadIcons(shortcuts, start, end, launcher, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置每个item的索引
     *
     * @param shortcuts
     */
    public void reindexItems(List<ItemInfo> shortcuts) {
        if (shortcuts != null) {
            int numShortcuts = shortcuts.size();

            // 按index排序
            TreeMap<Long, ItemInfo> treeItems = new TreeMap<Long, ItemInfo>();

            // The TreeMap orders items by their current index, then by list position for equal
            // indices. The loop below then renumbers them densely from 0 in that order.
            for (int i = 0; i < numShortcuts; i++) {
                // Example: indices [3, 1, 3] give keys (3<<32)+0, (1<<32)+1 and (3<<32)+2, so the
                // items at list positions 1, 0 and 2 receive new indices 0, 1 and 2.
                treeItems.put(((long) shortcuts.get(i).index << 32) + i,
                        shortcuts.get(i));
            }

            // Promote favorite index as necessary to ensure that there are no
            // two icons associated with the same favorite index.
            int start = 0;
            for (Long key : treeItems.keySet()) {
                ItemInfo shortcut = treeItems.get(key);

                // Indices are overwritten on the ItemInfo objects themselves, so the caller's list
                // sees the new values; a null or empty list changes nothing.
                shortcut.index = start;

                start++;
            }
        }
    }

    @Override
    public void onDrop(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
                  Object dragInfo) {

        if (dragInfo instanceof DrawerItem) {
            // Drawer entries are converted to launcher items before the base drop runs, so the
            // base class only ever receives the converted object.
            dragInfo = ((DrawerItem) dragInfo).toLauncherItem();
        }

        super.onDrop(source, x, y, xOffset, yOffset, dragView, dragInfo);

        DockbarCellLayout currentCellLayout = (DockbarCellLayout) getChildAt(currentScreen);
        int itemCount = currentCellLayout.getChildCount();
        int index = 0;
        if (itemCount != 0) {
            // The slot is x divided by the view width shared equally among the current page's
            // children: width 500 with 5 children gives 100 per slot, so x = 250 yields slot 2; an
            // empty page keeps slot 0.
            int eachCellWidth = getWidth() / itemCount;
            index = x / eachCellWidth;
        }
        // The label joins page and slot as text, so page 0 slot 2 reports "02".
        StatisticsReporter.submitEventLabel(launcher,
                14070602,
                "" + currentScreen + index);
    }

    @Override
    public boolean onLongClick(View v) {
        // When the screen is locked nothing happens, yet the long click is still reported as
        // handled because the method always returns true.
        if (!LauncherSettings.getInstance().isScreenLocked()) {
            super.onLongClick(v);

            ((Launcher) launcher).setClickView(v);
            ItemInfo info = (ItemInfo) v.getTag();

            // For dockable item kinds, drops are suppressed and this dock is set as drag source
            // only while dropOnSelectedView runs, then both are reset so later drags are
            // unaffected.
            if (info instanceof ShortcutInfo || info instanceof WidgetInfo || info instanceof FolderInfo
                    || info instanceof IconTypedItem) {
                ((DragDropController) dragController).setSuppressDrop(true);
                ((DragDropController) dragController).setDragSource((Object) this);
                dropOnSelectedView();
                ((DragDropController) dragController).setSuppressDrop(false);
                ((DragDropController) dragController).setDragSource((Object) null);
            }
        }
        return true;
    }

    /**
     * Starts a drag with this dock as source for the selected view's item when it is a shortcut,
     * widget, folder or IconTypedItem; a null selection or any other tag does nothing.
     */
    public void dropOnSelectedView() {
        if (selectedView != null) {

            ItemInfo tag = (ItemInfo) selectedView.getTag();
            if (tag instanceof ShortcutInfo //
                    || tag instanceof WidgetInfo //
                    || tag instanceof FolderInfo //
                    || tag instanceof IconTypedItem) {

                dragController.startDrag(tag, selectedView, this);
            }
        }
    }

    public void refreshOpenDrawerIcons(boolean forceRefresh) {
        // Runs only when pending apps exist or a refresh is forced, walks every child of every
        // page, removes the background of each shortcut whose intent action opens the drawer, and
        // clears the pending marks afterwards.
        if (PendingAppManager.getInstance().hasPendingApp() || forceRefresh) {
            for (int j = 0; j < getChildCount(); j++) {
                DockbarCellLayout cellLayout = (DockbarCellLayout) getChildAt(j);
                for (int i = 0; i < cellLayout.getChildCount(); i++) {
                    View v = cellLayout.getChildAt(i);
                    Object tag = v.getTag();
                    if (tag instanceof ShortcutInfo) {
                        ShortcutInfo info = (ShortcutInfo) tag;
                        long id = info.itemId;
                        if ("com.daldato.dxhome.OPEN_DRAWER".equals(info.intent.getAction())) {
                            DockbarCell favorite = (DockbarCell) v;
                            // Only the shortcut with this itemId gets its icon redrawn from the
                            // theme drawable "main_dock_allapps".
                            if (id == 2026) {
                                Drawable drawerIco = ThemeResources.getInstance().getDrawable("main_dock_allapps");
                                favorite.setIconBitmap(BitmapUtils.drawableToBitmap(drawerIco));
                            }
                            favorite.setBackgroundDrawable(null);
                            favorite.invalidate();
                        }
                    }
                }
            }
            PendingAppManager.getInstance().clearNewMarks();
        }
    }

    /**
     * Unlike refreshOpenDrawerIcons, this only switches the open-drawer shortcut with that same
     * itemId to the closed new-mark drawable and clears no pending marks; without pending apps it
     * does nothing.
     */
    public void setDrawerIconClosed() {
        if (PendingAppManager.getInstance().hasPendingApp()) {
            for (int j = 0; j < getChildCount(); j++) {
                DockbarCellLayout cellLayout = (DockbarCellLayout) getChildAt(j);
                for (int i = 0; i < cellLayout.getChildCount(); i++) {
                    View v = cellLayout.getChildAt(i);
                    Object tag = v.getTag();
                    if (tag instanceof ShortcutInfo) {
                        ShortcutInfo info = (ShortcutInfo) tag;
                        if ("com.daldato.dxhome.OPEN_DRAWER".equals(info.intent.getAction())) {
                            long id = info.itemId;
                            if (id == 2026) {
                                DockbarCell favorite = (DockbarCell) v;
                                Drawable drawerIco = getResources().getDrawable(
                                        com.daldato.dxhome.R.drawable.drawer_new_mark_close_normal_btn);
                                favorite.setIconBitmap(BitmapUtils.drawableToBitmap(drawerIco));
                                favorite.setBackgroundDrawable(null);
                                favorite.invalidate();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 换肤时重新加载Dockbar背景
     */
    @Override
    public void applyTheme() {
        setBackgroundDrawable(ThemeResources.getInstance().getDrawable("pandahome_style_dock_bg"));
    }

    @Override
    public boolean isThemeDockEnabled() {
        return ThemeDataManager.isDockThemeEnabled();
    }

    @Override
    public int[] getDockCellSize() {
        // The size of one cell of the current screen; null while the workspace has no screen, so
        // callers must handle null.
        CellLayout cellLayout = launcher.workspace.getCurrentLayout();
        if (cellLayout != null) {
            return new int[]{cellLayout.getCellWidth(), cellLayout.getCellHeight()};
        }
        return null;
    }

    @Override
    public boolean isFullForSource(DropSource source) {
        DockbarCellLayout currentCellLayout = (DockbarCellLayout) getChildAt(currentScreen);
        // A page with fewer children than maxItemCount is never full; a full page counts as full
        // only for drags from the drawer or from an open folder sliding view, so every other
        // source gets false.
        if (currentCellLayout.getChildCount() < maxItemCount) {
            return false;
        }
        return source instanceof DrawerSlidingView //
                || isFolderSlidingOpen(source);
    }

    /**
     * 判断是否是拆分窗, 并且是否打开了拆分窗
     *
     * @param dragSource
     * @return
     */
    public boolean isFolderSlidingOpen(DropSource dragSource) {
        if (dragSource != null) {
            if (dragSource instanceof FolderSlidingView) {
                return ((FolderSlidingView) dragSource).isOpened();
            }
        }
        return false;
    }

    @Override
    public boolean isRestrictedItem(Object dragInfo) {
        // Because && binds tighter than ||, an item is restricted when it is a one-key shortcut or
        // a folder whose itemType is 2029 or 2030.
        return dragInfo instanceof ItemInfo && ItemDeleteHelper.isOneKeyShortcut((ItemInfo) dragInfo)
                || dragInfo instanceof FolderInfo && (((FolderInfo) dragInfo).itemType == 2029 || ((FolderInfo) dragInfo).itemType == 2030);
    }

    @Override
    public void onScreenChanged(int pageIndex) {

    }

    @Override
    protected void onFolderDropped(FolderIconTextView folder) {
        // 重置 当前拖动对象
        Workspace workspace = (Workspace) launcher.workspace;
        // The workspace's drag info is cleared first; the zoom-in then runs only when the
        // workspace's current drop target is a CellDropHandler, and is skipped otherwise.
        workspace.setDragInfo((CellLayout.CellHolder) null);

        if (workspace.getDropTarget() instanceof CellDropHandler) {
            // 将拖拽的文件夹缩放进去
            ((CellDropHandler) workspace.getDropTarget()).zoomFolderIn(
                    (DragDropController) launcher.getDragController(), false, folder);
        }
    }

    @Override
    protected boolean isSpecialDrop(DropSource dragSource, Object dragInfo) {
        // Recommended apps and games (not installed yet) always count as special drops, before the base
        // class decides.
        if (dragInfo instanceof DrawerSpecialItem
                && (((DrawerSpecialItem) dragInfo).isRecommendApp() || ((DrawerSpecialItem) dragInfo)
                .isRecommendGame())) {
            return true;
        }
        return super.isSpecialDrop(dragSource, dragInfo);
    }

    public void clearCellBackgrounds() {
        DockbarCellLayout currentCellLayout = (DockbarCellLayout) this.getChildAt(currentScreen);
        // Only the page currently shown is touched; a missing page returns at once.
        if (currentCellLayout == null) return;

        int itemCount = currentCellLayout.getChildCount();

        View cellView;
        for (int i = 0; i < itemCount; i++) {
            cellView = currentCellLayout.getChildAt(i);
            // A resource id of 0 removes each child's background.
            cellView.setBackgroundResource(0);
        }
    }

    @Override
    protected void updateFolderRecord(FolderInfo folder, long finalDropScreen) {
        // The folder record stored for the drop screen under type 2 is copied to this folder's id
        // under type 1; nothing is written when no record exists.
        String folderName = FolderManager.getInstance().getRecord(finalDropScreen, 2);
        if (folderName != null) {
            // 修改文件夹记录的值
            FolderManager.getInstance().saveRecord(folder.id, 1, folderName);
        }
    }

}
