/*
 * The home-screen pager: it holds one CellLayout per screen, creates them from the stored screen
 * count, and fills them in refreshScreen by reading the favorites, building views with
 * createItemView and attaching them with placeItem. It is also the screens' drop target:
 * acceptDrop and onDrop find the dragged item and a free cell, then move an existing icon, merge
 * two apps into a new folder, or write a new row, while onDragOver posts a delayed edge scroll.
 * Edit mode, the edit panel, swipes and navigation paging are forwarded to the attached Launcher.
 * Most methods need attachLauncher to have run first, because it sets the launcher and builds the
 * WorkspaceHelper that the scroll callbacks use.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.view.AppDrawerIconMaskTextView;
import com.nd.hilauncherdev.framework.choosedialog.AppChooseDialogActivity;
import com.nd.hilauncherdev.drawer.item.DrawerItem;
import com.nd.hilauncherdev.folder.core.FolderManager;
import com.nd.hilauncherdev.folder.view.FolderBoxedViewGroup;
import com.nd.hilauncherdev.framework.effect.EffectManager;
import com.nd.hilauncherdev.framework.view.BaseLineLightBar;
import com.nd.hilauncherdev.framework.view.bubble.BubbleManager;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.SdkUtil;
import com.nd.hilauncherdev.launcher.broadcast.LauncherBroadcastManager;
import com.nd.hilauncherdev.launcher.drag.DropSource;
import com.nd.hilauncherdev.launcher.drag.ItemContainer;
import com.nd.hilauncherdev.launcher.callback.ScrollCallbacks;
import com.nd.hilauncherdev.launcher.callback.WorkspaceCallbacks;
import com.nd.hilauncherdev.launcher.config.DataStateChecker;
import com.nd.hilauncherdev.launcher.config.base.LauncherPrefsBase;
import com.nd.hilauncherdev.launcher.support.DockIconLoader;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.info.SpecialItemInfo;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.view.DragView;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;
import com.nd.hilauncherdev.widget.wallpaper.WallpaperWidget1x1;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.DockbarCell;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.widget.baidu.MarqueeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The workspace holds one CellLayout per screen. Each screen contains icons,
 * folders or widgets the user can interact with.
 */
public class Workspace extends ScreenViewGroup implements
        WorkspaceCallbacks, ScrollCallbacks, ItemContainer {

    /**
     * Built in attachLauncher and null before that; onScreenScrolled, onScrollEnd and
     * onWorkspaceMove call into it.
     */
    private WorkspaceHelper workspaceHelper;
    /**
     * Null until the first ensureLightBar call inflates it; after that it is reused.
     */
    private BaseLineLightBar lightBar;
    /**
     * Created lazily by getMarqueeViews. refreshMarquees casts the entries to
     * WeakReference<MarqueeView>, so anything added must be of that type.
     */
    private List marqueeViews = null;

    @Override
    public BaseLauncher getBaseLauncher() {
        return getLauncher();
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The screen effect from settings is applied before any screen is built.
        EffectManager.apply(LauncherSettings.getInstance().getScreenEffect());
        initCellLayouts();

        // Tablets get a scroll factor of 1/15 on both axes; every other device gets 1/20.
        if (SdkUtil.isTablet(getContext())) {
            setScrollFactor(1f / 15, 1f / 15);
        } else {
            setScrollFactor(1f / 20, 1f / 20);
        }
    }

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化所有的celllayout
     */
    private void initCellLayouts() {
        // Screens come from the stored count, and the saved default screen must fall inside that
        // count.
        defaultScreen = LauncherPrefs.getInstance()
                .getDefaultScreen();
        int dbScreenCount = DataStateChecker.getScreenCount(getContext());
        // A default at or past the stored count is reset to 0 and saved back: default 5 with 4
        // stored screens becomes 0. A stored count of -1 also resets any non-negative default.
        if (defaultScreen >= dbScreenCount) {
            defaultScreen = 0;
            LauncherPrefsBase.getInstance()
                    .setDefaultScreen(defaultScreen);
        }
        // A count of -1 from DataStateChecker falls back to the inherited screenCount field.
        int screenCount = dbScreenCount == -1 ? this.screenCount : dbScreenCount;
        for (int i = 0; i < screenCount; i++) {
            CellLayout cellLayout = new CellLayout(getContext());
            addView(cellLayout);
            // Each screen gets its index and its owner right after it is added, so index i matches
            // child position i.
            cellLayout.setScreenIndex(i);
            cellLayout.setScreenGroup(this);
        }
        // The first screen shown is the default one, after any reset above.
        currentScreen = defaultScreen;
    }

    @Override
    public void onScreenSelected(int index) {
        super.onScreenSelected(index);
    }

    @Override
    public void acceptCellHolder(CellLayout.CellHolder cellHolder) {

        // The base handling runs only when CellFinder reports that the held view cannot be dropped
        // on; otherwise this method ignores the holder.
        if (!CellFinder.canDropOn(cellHolder.view)) {
            super.acceptCellHolder(cellHolder);
        }
    }

    /**
     * Places the items on the current screen through addItemsToScreen; parent is passed through
     * unchanged.
     */
    public void addItems(final Object parent, ArrayList itemInfos) {
        addItemsToScreen(currentScreen, parent, itemInfos);
    }

    public void addItemView(View icon, CellLayout cellLayout,
                            ItemInfo itemInfo) {
        // The view goes to the current screen's index, whatever screen the item itself records.
        placeItem(icon, cellLayout, itemInfo, currentScreen);

    }

    /**
     * 放置图标view
     */
    private void placeItem(View icon, CellLayout cellLayout,
                           ItemInfo itemInfo, final int sceenIndex) {

        // The view joins the layout before addItemAt sets its cells. Each placed view gets the
        // shared long-click listener and has haptic feedback turned off.
        cellLayout.addView(icon);
        icon.setHapticFeedbackEnabled(false);
        icon.setOnLongClickListener(longClickListener);

        // Views that are containers themselves are registered with the drag controller, so items
        // can be dropped into them.
        if (icon instanceof ItemContainer) {
            dragController.registerDragView((ItemContainer) icon);
        }

        final boolean isInFolder = itemInfo.container == -1L;
        final boolean isInDock = itemInfo.container == -101L;

        final long _startX = itemInfo.id;

        cellLayout.addItemAt(icon, new int[]{itemInfo.cellX, itemInfo.cellY}, null, itemInfo);

        // Folders outside the -101 container get their title and children updated. When the
        // container is -1, a title that FolderManager returns for this id is written back through
        // updateTitle.
        if (itemInfo instanceof FolderInfo&&!isInDock) {
            String repositionFolderTitle = null;
            if (isInFolder) {
                repositionFolderTitle = FolderManager.getInstance().getTitle(_startX, 2);
            }
            if (repositionFolderTitle != null) {
                FolderManager.getInstance().updateTitle(itemInfo.id, 1, repositionFolderTitle);
            }

            FolderInfo fInfo = (FolderInfo) itemInfo;
            ArrayList children = new ArrayList<>();
            for (int j = 0; j < fInfo.contents.size(); j++) {
                final ShortcutInfo appInFolder = fInfo.contents
                        .get(j);
                // Children are pointed at the folder's id and numbered in list order, so a folder
                // holding three apps gives them indexes 0, 1 and 2.
                appInFolder.container = itemInfo.id;
                appInFolder.index = j;
                // an app copied in with the folder (from the drawer) gets its row in it here
                if (appInFolder.id == ItemInfo.NO_ID) {
                    LauncherModel.addItemToDatabase(launcher, appInFolder, false);
                }
                children.add(appInFolder);
            }
            // After the loop, all children, both newly inserted and existing, are written back in
            // one batch with their new container and index.
            LauncherModel.updateItemsInDb(launcher, children);
        }

    }

    /**
     * 初始化启动器
     */
    @Override
    public void attachLauncher(BaseLauncher launcher) {
        super.attachLauncher(launcher);

        // The helper takes the concrete Launcher, so attaching a BaseLauncher of another type
        // makes this cast fail.
        workspaceHelper = new WorkspaceHelper((Launcher) this.launcher);
    }

    /**
     * 获取启动器
     */
    public Launcher getLauncher() {
        return (Launcher) launcher;
    }

    public WorkspaceHelper getWorkspaceHelper() {
        return workspaceHelper;
    }

    /**
     * 刷新屏幕
     */
    public void refreshScreen(String pageKey) {
        // Reloads every screen from the database; passing "add" also appends an empty screen
        // first.
        refreshScreen(true, pageKey);
    }

    /**
     * Lays the screens out again. "add" first appends an empty screen; with reload every screen's
     * items are read again from the favorites and placed.
     */
    public void refreshScreen(boolean reload, String pageKey) {
        if ("add".equals(pageKey)) {
            CellLayout cellLayout = new CellLayout(getContext());
            addView(cellLayout);
            // The new screen's index is its position as the last child, read after addView.
            cellLayout.setScreenIndex(getChildCount() - 1);
            cellLayout.setScreenGroup(this);
        }
        // Without an attached launcher the reload is skipped, and only a layout pass is requested.
        if (reload && launcher != null) {
            // Every screen is emptied and rereads its grid before any item is placed, so items
            // land on fresh grids.
            for (int i = 0; i < getChildCount(); i++) {
                ((ViewGroup) getChildAt(i)).removeAllViews();
                ((CellLayout) getChildAt(i)).readGrid();
            }
            ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
            LauncherModel.loadWorkspaceItems(getContext(), items);
            for (ItemInfo item : items) {
                // An item whose screen has no layout, such as screen 7 when 5 exist, is skipped
                // instead of placed.
                CellLayout layout = getCellLayout(item.screen);
                if (layout == null) {
                    continue;
                }
                View view;
                try {
                    view = createItemView(item);
                } catch (IllegalStateException e) {
                    // an item of a type the workspace does not show
                    continue;
                }
                // A null view from createItemView leaves that item off the screen, with no error.
                if (view != null) {
                    placeItem(view, layout, item, item.screen);
                }
            }
            // Once all items are placed, the icon loader receives the full item list together with
            // this workspace.
            DockIconLoader.getInstance().loadScreenIcons(items, this);
        }
        requestLayout();
    }

    /** Puts items back on a screen, each in its first free cell (a drop that its target did not take). */
    public void addItemsToScreen(int screen, Object parent, ArrayList itemInfos) {
        CellLayout layout = getCellLayout(screen);
        if (layout == null || itemInfos == null) {
            return;
        }
        for (Object o : itemInfos) {
            if (!(o instanceof ItemInfo)) {
                continue;
            }
            ItemInfo info = (ItemInfo) o;
            // Spans below 1 count as 1, so an item recorded as 0x0 asks for a single cell.
            int[] cell = layout.findVacantCell(Math.max(1, info.spanX), Math.max(1, info.spanY), null);
            // When no cell is free, a toast shows and the rest of the list is abandoned; items
            // placed before this one stay.
            if (cell == null) {
                Toast.makeText(getContext(), com.baidu.dx.notify.R.string.message_preview_out_of_screen,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // The item becomes a desktop item at the found cell before it is saved, so the row and
            // the view agree.
            info.container = ItemInfo.CONTAINER_DESKTOP;
            info.screen = screen;
            info.cellX = cell[0];
            info.cellY = cell[1];
            // An item without a row gets a new row inserted; one with a row has that row updated.
            if (info.id == ItemInfo.NO_ID) {
                LauncherModel.addItemToDatabase(getContext(), info, false);
            } else {
                LauncherModel.updateItem(getContext(), info);
            }
            // Unlike refreshScreen, this call does not catch the IllegalStateException that
            // createItemView throws for an unknown type, and by then the row is already written.
            placeItem(createItemView(info), layout, info, screen);
        }
    }

    // the screens take the items dropped on them (ItemContainer)

    /** The item a drag carries: the picked-up icon's item, or the item itself. */
    private static ItemInfo itemOf(Object dragInfo) {
        if (dragInfo instanceof CellLayout.CellHolder) {
            View cell = ((CellLayout.CellHolder) dragInfo).cell;
            // A holder with a null cell, or a tag that is not an ItemInfo, yields null; acceptDrop
            // then refuses the drop and onDrop returns.
            return cell != null && cell.getTag() instanceof ItemInfo ? (ItemInfo) cell.getTag() : null;
        }
        return dragInfo instanceof ItemInfo ? (ItemInfo) dragInfo : null;
    }

    /** The icon being moved when it comes from these screens, else null. */
    private View movedView(DropSource source, Object dragInfo) {
        // Only a holder dragged from this workspace counts as a move; a drag from any other source
        // is treated as an incoming item.
        if (source == this && dragInfo instanceof CellLayout.CellHolder) {
            return ((CellLayout.CellHolder) dragInfo).cell;
        }
        return null;
    }

    @Override
    public boolean acceptDrop(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        ItemInfo item = itemOf(dragInfo);
        CellLayout layout = getCurrentLayout();
        // Nothing is accepted while the screen-lock setting is on, or when the item or the current
        // layout cannot be found.
        if (item == null || layout == null || LauncherSettings.getInstance().isScreenLocked()) {
            return false;
        }
        View moved = movedView(source, dragInfo);
        // Widgets only move between the screens; from elsewhere only icons come in.
        if (moved == null && !(item instanceof ShortcutInfo) && !(item instanceof FolderInfo)) {
            return false;
        }
        // The drop is accepted when findDropCell finds room at the point for the item's span, or
        // when a moved app lies over another app, which onDrop turns into a new folder.
        return layout.findDropCell(x, y, item.spanX, item.spanY, moved) != null
                || (moved != null && item instanceof ShortcutInfo && shortcutIconAt(layout, x, y, moved) != null);
    }

    /** The app icon under the finger (raw coordinates), other than the moved one; null when none. */
    private static View shortcutIconAt(CellLayout layout, int x, int y, View moved) {
        android.graphics.Rect r = new android.graphics.Rect();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Hit testing uses each child's global visible rectangle, so x and y must be screen
            // coordinates; children with nothing visible are skipped, and the first match in child
            // order wins.
            if (child != moved && child.getTag() instanceof ShortcutInfo && child.getGlobalVisibleRect(r) && r.contains(x, y)) {
                return child;
            }
        }
        return null;
    }

    /**
     * An icon moved on the screens goes to the cell under the finger. An item from the dock or a
     * folder moves here (its row changes container); one from the drawer is placed as a new
     * home-screen shortcut.
     */
    @Override
    public void onDrop(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        // Cancels any pending edge scroll and clears dragEdge before the drop is handled.
        onDragExit(source, x, y, xOffset, yOffset, dragView, dragInfo);
        ItemInfo item = itemOf(dragInfo);
        CellLayout layout = getCurrentLayout();
        if (item == null || layout == null) {
            return;
        }
        int screen = getCurrentScreen();
        View moved = movedView(source, dragInfo);
        // Folder merging is tried only for an app being moved within these screens.
        View under = moved != null && item instanceof ShortcutInfo ? shortcutIconAt(layout, x, y, moved) : null;
        if (under != null) {
            // An app dropped on another app: the two go into a new folder in the other app's cell.
            ShortcutInfo other = (ShortcutInfo) under.getTag();
            // The target icon's view leaves the layout, and a new folder is made at that icon's
            // cell; CellDropHandler then adds the other app first and the dragged app second.
            layout.removeView(under);
            FolderIconTextView folder = ((Launcher) launcher).addFolderAt(layout, ItemInfo.CONTAINER_DESKTOP, screen,
                    new int[]{other.cellX, other.cellY}, null);
            ArrayList<ShortcutInfo> items = new ArrayList<ShortcutInfo>();
            items.add(other);
            items.add((ShortcutInfo) item);
            new CellDropHandler(this, null).handleFolderDrop(moved, (FolderInfo) folder.getTag(), items);
            return;
        }
        // With no free cell under the finger, the drop ends and nothing changes.
        int[] cell = layout.findDropCell(x, y, item.spanX, item.spanY, moved);
        if (cell == null) {
            return;
        }
        if (moved != null) {
            // A view coming from another screen is detached from its old parent and added here
            // before its cells are set.
            if (moved.getParent() != layout) {
                if (moved.getParent() instanceof ViewGroup) {
                    ((ViewGroup) moved.getParent()).removeView(moved);
                }
                layout.addView(moved);
            }
            item.container = ItemInfo.CONTAINER_DESKTOP;
            item.screen = screen;
            item.cellX = cell[0];
            item.cellY = cell[1];
            layout.addItemAt(moved, cell, null, item);
            // The view is shown again and only its existing row is updated; a move never inserts a
            // row.
            moved.setVisibility(View.VISIBLE);
            LauncherModel.updateItem(getContext(), item);
            return;
        }
        ItemInfo placed;
        // An item that has a row and sits in the dock container or a container of 0 or above moves
        // as it is. Any other shortcut is copied without an id, so it gets a new row and its
        // source keeps its own. Every other item is refused.
        if (item.id != ItemInfo.NO_ID && (item.container == ItemInfo.CONTAINER_DOCKBAR || item.container >= 0)) {
            placed = item;
        } else if (item instanceof ShortcutInfo) {
            placed = new ShortcutInfo((ShortcutInfo) item);
            placed.id = ItemInfo.NO_ID;
        } else {
            return;
        }
        placed.container = ItemInfo.CONTAINER_DESKTOP;
        placed.screen = screen;
        placed.cellX = cell[0];
        placed.cellY = cell[1];
        // Spans of 0 or less become 1 before the row is written.
        placed.spanX = Math.max(1, placed.spanX);
        placed.spanY = Math.max(1, placed.spanY);
        if (placed.id == ItemInfo.NO_ID) {
            LauncherModel.addItemToDatabase(getContext(), placed, false);
        } else {
            LauncherModel.updateItem(getContext(), placed);
        }
        // The row is written before the view is built, so a null view leaves a saved row with
        // nothing placed on screen.
        View view = createItemView(placed);
        if (view != null) {
            placeItem(view, layout, placed, screen);
        }
    }

    @Override
    public void onDragEnter(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
    }

    /** The side (-1 left, 1 right, 0 none) whose edge a dragged item is held at. */
    private int dragEdge;

    /** Held at an edge for a moment, a dragged item turns the screens to that side. */
    private final Runnable edgeScroll = new Runnable() {
        @Override
        public void run() {
            // The side is read once and reset to 0, so the next hold starts fresh. The snap
            // happens only when the target screen exists: holding at the left edge on screen 0
            // does nothing.
            int next = getCurrentScreen() + dragEdge;
            dragEdge = 0;
            if (next >= 0 && next < getChildCount()) {
                snapToScreen(next);
            }
        }
    };

    @Override
    public void onDragOver(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        int[] origin = new int[2];
        getLocationOnScreen(origin);
        // Each edge zone is the outer tenth of the width. For a 1080 px workspace at x offset 0, x
        // below 108 is the left zone and x above 972 is the right zone.
        int edge = getWidth() / 10;
        int side = x - origin[0] < edge ? -1 : x - origin[0] > getWidth() - edge ? 1 : 0;
        // The timer restarts only when the side changes, and leaving a zone cancels it. After it
        // fires, dragEdge is 0, so staying in the zone posts it again on the next move and turns
        // another screen 500 ms later.
        if (side != dragEdge) {
            removeCallbacks(edgeScroll);
            dragEdge = side;
            if (side != 0) {
                postDelayed(edgeScroll, 500);
            }
        }
    }

    @Override
    public void onDragExit(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        // Cancels the edge timer, so a drag that leaves or drops never turns the screens
        // afterwards.
        removeCallbacks(edgeScroll);
        dragEdge = 0;
    }

    /** Whether a dragged item may go into the folder: an app or shortcut not in it yet. */
    public boolean canAddToFolder(int screen, FolderInfo folder, Object item) {
        // A folder is refused even if FolderInfo is a ShortcutInfo subtype; duplicates are
        // detected by the contents list's contains check. The screen argument is not read.
        return item instanceof ShortcutInfo && !(item instanceof FolderInfo) && !folder.contents.contains(item);
    }

    /** The drawer opened over the screens (1) or closed (0): the screens are not drawn under it. */
    public void setDrawerState(int state) {
        // Any state other than 1 makes the screens visible.
        setVisibility(state == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /** An item dragged from the drawer onto a screen's preview: a home screen copy is placed there. */
    public void addItemToScreen(int screen, Object item, ArrayList<CellLayout> layouts) {
        // Drawer entries are converted with toLauncherItem; any other object must be an ItemInfo,
        // which is copied through createInfo, or the cast fails.
        ItemInfo info = item instanceof DrawerItem ? ((DrawerItem) item).toLauncherItem() : ((ItemInfo) item).createInfo();
        // the copy gets a row of its own: the drawer keeps its item
        info.id = ItemInfo.NO_ID;
        ArrayList<Object> items = new ArrayList<Object>();
        items.add(info);
        addItemsToScreen(screen, null, items);
    }

    /** Leaves the screens' edit mode, hiding the editor first when asked. */
    public void finishEditing(boolean hideEditor, boolean animate) {
        if (hideEditor) {
            hideEditView();
        }
        // Edit mode is exited whether or not the editor was hidden; animate is not read.
        exitEditMode();
    }

    /** The dock grew or shrank by offset px: the screens' cells leave that much more or less room. */
    public void offsetChildren(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Bottom padding never drops below 0: a child with 40 px of bottom padding and an
            // offset of -60 ends at 0.
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(),
                    Math.max(0, child.getPaddingBottom() + offset));
        }
    }

    /** The wallpaper spans two screens and moves as the screens scroll. */
    public void enableWallpaperScroll() {
        android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
        // Suggests a wallpaper twice the display width and the full display height; the system is
        // free to ignore the suggestion.
        android.app.WallpaperManager.getInstance(getContext()).suggestDesiredDimensions(dm.widthPixels * 2, dm.heightPixels);
    }

    /** The wallpaper fits one screen and stays still. */
    public void closeWindowPanels() {
        android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
        // Same suggestion as enableWallpaperScroll, but without doubling the width.
        android.app.WallpaperManager.getInstance(getContext()).suggestDesiredDimensions(dm.widthPixels, dm.heightPixels);
    }

    @Override
    public void onFolderAccepted(FolderInfo fInfo,
                                 ArrayList infos) {
        // Only a folder holding exactly one item takes the first entry of infos and notifies its
        // listeners; with any other count the folder is left unchanged.
        if (infos == null || fInfo.getItemCount() != 1)
            return;
        fInfo.addItem((ShortcutInfo) infos.get(0));
        fInfo.notifyChanged();
    }

    @Override
    public boolean canAcceptFolderDrop(FolderInfo fInfo,
                                       ArrayList infos) {
        // Empty folders and null lists are refused before infos.get(0) is read.
        if (fInfo.getItemCount() == 0 || infos == null)
            return false;
        Object itemInfo = infos.get(0);

        // While a scroll is still running, the screen it is heading to is used instead of the
        // current one.
        int currentScreen = scroller.isFinished() ? this.currentScreen : targetScreen;

        boolean isCanDrop = canAddToFolder(currentScreen,
                fInfo, itemInfo);

        // 当文件夹打开的时候，禁止到另一个文件夹中
        if (fInfo.getOpenedView() != null) {
            Object viewTag = fInfo.getOpenedView().getTag();
            // An opened view whose tag is an IconTypedItem refuses the drop, even when
            // canAddToFolder allowed it.
            if (viewTag instanceof IconTypedItem)
                isCanDrop = false;
        }

        // On acceptance the item is added here, before the caller acts, and the contents are
        // normalized once the folder holds two or more items.
        if (isCanDrop) {
            fInfo.addItem((ShortcutInfo) itemInfo);

            if (fInfo.contents.size() > 1) {
                fInfo.normalizeItems();
            }

            fInfo.notifyChanged();
        }
        return isCanDrop;
    }

    @Override
    public void onFolderItemDropped(View dragView, FolderInfo fInfo,
                                    ArrayList infos) {

        // Clears the held drag cell, then hands the drop to the current drop target. That target
        // must be the CellDropHandler that setCellDropHandler installed, or the cast fails.
        setDragCellHolder(null);
        ((CellDropHandler) dropTarget).handleFolderDrop(dragView, fInfo, infos);

    }

    /*
     * 当拖动文件结束时，做一些操作
     */
    @Override
    public void onFolderDropEnd(FolderInfo fInfo,
                                ArrayList infos) {
        // Only clears the launcher's drag state; the folder and its items are left untouched.
        launcher.clearDragState();

    }

    public List getMarqueeViews() {
        if (marqueeViews == null) {
            marqueeViews = new ArrayList();
        }
        return marqueeViews;
    }

    /**
     * 刷新所用的跑马灯
     */
    public void refreshMarquees() {
        // Cleared references and views without a marquee are skipped, and the list is never
        // pruned.
        for (WeakReference<MarqueeView> wrw : (List<WeakReference<MarqueeView>>) getMarqueeViews()) {
            MarqueeView v = wrw.get();
            if (v != null && v.getMarquee() != null) {
                v.getMarquee().restart(false, false);
                v.invalidate();
            }
        }
    }

    public void addScreen() {
        // Appends a screen, reloads every screen from the database, and then submits statistics
        // event 14070404.
        refreshScreen(true, "add");
        StatisticsReporter.submitEvent(getContext(), 14070404);
    }

    public void handleOpenedViewDrop() {
        View clickView = ((Launcher) launcher).getClickView();
        if (clickView != null) {
            ItemInfo itemInfo = (ItemInfo) clickView.getTag();
            // A drag starts only when the clicked view has an item, the inherited dragInfo is on
            // the current screen, dragging is enabled, and the item is an app, widget, folder or
            // icon-typed item. The drag carries dragInfo, not the clicked view's own item.
            if ((itemInfo != null && dragInfo != null)
                    && (dragInfo.screen == currentScreen)
                    && !isDragDisabled()
                    && (itemInfo instanceof ShortcutInfo
                    || itemInfo instanceof WidgetInfo
                    || itemInfo instanceof FolderInfo || isIconTyped(itemInfo))) {
                dragController.startDrag(dragInfo, clickView, this);
            }

        }
    }

    @Override
    public void onDragMove(MotionEvent event) {
    }

    @Override
    public boolean onScreenMenuOpen() {
        Launcher launcher = (Launcher) this.launcher;

        // Enters edit mode and submits a statistics event on every call, and returns true so the
        // menu event counts as handled.
        enterEditMode();
        StatisticsReporter.submitEvent(launcher, 14070401);
        return true;
    }

    @Override
    public void onLeftSwipe() {
        ((Launcher) launcher).launcherHelper.handleLeftSwipe();
    }

    @Override
    public void onSwipeProgress(int out) {
        ((Launcher) launcher).launcherHelper.handleSwipeProgress(out);
    }

    @Override
    public void onSlideEnd(MotionEvent ev) {
        LauncherSettings.getInstance().recordSlideEnd();
    }

    @Override
    public void onScreenScrolled(int screen) {
        // The scroll callbacks all go to the helper built in attachLauncher.
        getWorkspaceHelper().onScroll(screen);
    }

    @Override
    public void onScrollEnd() {
        getWorkspaceHelper().onScrollEnd();
    }

    @Override
    public void onResume() {
        // Marquees restart before broadcasts are registered again; onPause unregisters them, so
        // the two calls must stay paired.
        refreshMarquees();
        LauncherBroadcastManager.register(getContext());
    }

    @Override
    public void onPause() {
        LauncherBroadcastManager.unregister(getContext());

    }

    @Override
    public void onSwipeUp() {
        // If an edit panel exists, it slides out and the left screen opens; otherwise the launcher
        // only runs setupEditView, and nothing slides in here.
        if (((Launcher) launcher).editView != null) {
            ((Launcher) launcher).editView.slideOut();
            ((Launcher) launcher).openLeftScreen();
        } else {
            launcher.setupEditView();
        }
    }

    @Override
    public void updateEditView(float progress, String pageKey) {
        Launcher launcher = (Launcher) this.launcher;

        // The panel is created on demand; if setupEditView still leaves it null, nothing happens.
        if (launcher.editView == null) {
            launcher.setupEditView();
        }
        if (launcher.editView != null) {
            LayoutParams lp = launcher.editView.getLayoutParams();
            // progress is truncated to whole pixels and used as the panel height, so 312.7 becomes
            // 312. The panel then slides in on pageKey and the left screen closes.
            lp.height = (int) progress;
            launcher.editView.slideIn(pageKey);
            launcher.closeLeftScreen();
        }
    }

    /** Edit mode brings the edit panel up below the screens, on its "add" tab. */
    @Override
    public void enterEditMode() {
        super.enterEditMode();
        // The panel height comes from the launcher_edit_view_height dimension, converted to
        // pixels.
        updateEditView(getResources().getDimensionPixelSize(com.daldato.dxhome.R.dimen.launcher_edit_view_height), "add");
    }

    /** Closing edit mode takes the edit panel away too. */
    @Override
    public void closeEditPanel() {
        super.closeEditPanel();
        hideEditView();
    }

    /** Leaves the edit panel and edit mode, then opens the screen the panel asked for. */
    public void startActivityFromEditor(Intent intent) {
        // The panel slides out and edit mode closes before the intent is started with
        // startActivitySafely.
        hideEditView();
        closeEditPanel();
        ActivityHelper.startActivitySafely(getContext(), intent);
    }

    @Override
    public void hideEditView() {
        // If no panel has been created yet, there is nothing to slide out.
        if (((Launcher) launcher).editView != null) {
            ((Launcher) launcher).editView.slideOut();
        }

    }

    @Override
    public void setCellDropHandler(CellLayout.CellHolder cellHolder) {
        // Each call replaces the drop target with a new handler for this holder;
        // onFolderItemDropped depends on that type.
        dropTarget = new CellDropHandler(this, cellHolder);
    }

    @Override
    public void onScreenChanged(int newScreen, int oldScreen, int roundNum,
                                boolean onSwipeGesture) {
        super.onScreenChanged(newScreen, oldScreen, roundNum, onSwipeGesture);

        Launcher launcher = (Launcher) this.launcher;
        // Applies only when there is more than one navigation page. Landing on screen 0 snaps
        // navigation to its last page; landing on the last screen sets the indicator to the last
        // page and snaps navigation to page 0. With 3 pages, screen 0 gives page 2.
        if (launcher.navigationChildCount > 1) {
            if (currentScreen == 0) {
                launcher.getNavigationView().snapToPage(
                        launcher.navigationChildCount - 1);
            } else if (currentScreen == getChildCount() - 1) {
                launcher.getPageIndicator().setCurrent(
                        launcher.navigationChildCount - 1);
                launcher.getNavigationView().snapToPage(0);
            }
        }
    }

    @Override
    public int getItemBottom(View v) {
        // Returns the bottom of the icon drawing inside the view, in the view's own coordinates,
        // chosen by view type; any other view type gives 0.
        int bottom = 0;
        if (v instanceof LauncherIconView) {
            bottom = ((LauncherIconView) v).getIconRect().bottom;
        } else if (v instanceof AppDrawerIconMaskTextView) {
            bottom = ((AppDrawerIconMaskTextView) v).getIconRect().bottom;
        } else if (v instanceof FolderIconTextView) {
            bottom = ((FolderIconTextView) v).getFolderIconRect().bottom;
        } else if (v instanceof WallpaperWidget1x1) {
            float t = ((WallpaperWidget1x1) v).getIconBottom();
            // A bottom of zero or less becomes 0, and a positive one is truncated, so 47.9 becomes
            // 47.
            bottom = t > 0 ? (int) t : 0;
        } else if (v instanceof FolderBoxedViewGroup) {
            FolderBoxedViewGroup group = (FolderBoxedViewGroup) v;
            if (group.getChildCount() > 0) {
                // For a boxed folder, the bottom is the first child's top plus the inner icon's
                // top plus the icon rect's bottom; any other inner layout gives 0.
                ViewGroup bg = (ViewGroup) group.getChildAt(0);
                int t = bg.getTop();
                if (bg instanceof RelativeLayout && bg.getChildCount() > 0) {
                    View view = bg.getChildAt(0);
                    if (view instanceof LauncherIconView) {
                        bottom = t + view.getTop()
                                + ((LauncherIconView) view).getIconRect().bottom;
                    }
                }
            }
        }
        return bottom;
    }

    @Override
    public Bitmap createDragBitmap(DragView dragView, Canvas canvas,
                                   int padding) {
        return null;
    }

    @Override
    public boolean isDraggableView(View view) {
        // Dock cells, drawer icon views and boxed folder groups cannot start a drag; any other
        // view can.
        return !(view instanceof DockbarCell)
                && !(view instanceof AppDrawerIconMaskTextView)
                && !(view instanceof FolderBoxedViewGroup);
    }

    @Override
    public void onDragEnd() {

    }

    @Override
    public void onViewFocusChanged(View v, boolean hasFocus) {
        super.onViewFocusChanged(v, hasFocus);
        // Only the workspace itself losing focus shows the out-of-screen toast; children losing
        // focus do not.
        if (!hasFocus && v == this) {

            Toast.makeText(
                    getContext(),
                    com.baidu.dx.notify.R.string.message_preview_out_of_screen,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWorkspaceMove(int screenCenter, int screenWidth) {
        getWorkspaceHelper().onWorkspaceMove(screenCenter, screenWidth);
    }

    /**
     * 从数据库读取保存的屏幕网格大小
     */
    @Override
    public int[] loadScreenGrid(Context context) {

        SQLiteDatabase database;
        database = null;
        int[] r = null;
        // Opens the launcher database as writable, reads the grid size with fixed arguments, and
        // closes it in finally; any failure is printed and the method returns null.
        try {
            database = new LauncherProvider.DatabaseHelper(context)
                    .getWritableDatabase();
            r = CellLayoutHelper.loadGridSize(database, 1, 1, false);
            if (database != null)
                database.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                try {
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        if (r != null) {
            // Only the first three values are copied into a new array, so the helper's result must
            // hold at least three values.
            return new int[]{r[0], r[1], r[2]};
        }

        return null;
    }

    @Override
    public void ensureLightBar() {
        // Inflated once into the launcher's content layout, looked up there by id, pointed at this
        // workspace and added; later calls do nothing. The launcher must already be attached.
        if (lightBar == null) {
            inflate(getContext(), R.layout.launcher_spring_lightbar, launcher.getContentLayout());
            lightBar = (BaseLineLightBar) launcher.getContentLayout().findViewById(R.id.spring_lightbar);
            lightBar.setTargetView(this);
            lightBar.setLauncher(launcher);
            addLightBar(lightBar);
        }
    }

    @Override
    public boolean isIconTyped(Object ob) {
        return ob instanceof IconTypedItem;
    }

    @Override
    public View createItemView(ItemInfo itemInfo) {
        View view = null;

        // The item type picks the builder: a shortcut view, a group view, a factory-made view or a
        // special view. Each cast requires the item's class to match its type. Unknown types throw
        // IllegalStateException, which refreshScreen catches to skip the item.
        switch (itemInfo.itemType) {
            case 0:
            case 1:
            case 2012:
            case 2015:
            case 2026:
            case 2034:
                view = launcher.createShortcutView((ShortcutInfo) itemInfo);
                break;
            case 2:
            case 2029:
            case 2030:
                // Group views are built against the current screen's layout, whatever screen the
                // item is on.
                view = launcher.createGroupView(
                        (ViewGroup) getChildAt(currentScreen), itemInfo);
                break;
            case 4:
            case 5:
            case 10086:
                view = LauncherViewFactory.createView(launcher, itemInfo);
                break;
            case 1012:
            case 10000:
                view = launcher.createSpecialView((SpecialItemInfo) itemInfo);
                break;
            default:
                throw new IllegalStateException("Unknown item type: "
                        + itemInfo.itemType);
        }

        return view;
    }

    @Override
    public boolean isDockShortcut(ItemInfo itemInfo) {
        // Only a ShortcutInfo with type 2026 counts; that type on any other class does not.
        return itemInfo instanceof ShortcutInfo
                && itemInfo.itemType == 2026;
    }

    @Override
    public void onItemClick(View view) {
        ItemInfo itemInfo = (ItemInfo) view.getTag();
        // For a draggable item type, drops are suppressed and this workspace is set as drag source
        // only for the handleOpenedViewDrop call; both settings are then reset.
        if (!(isDragDisabled())
                && (itemInfo instanceof ShortcutInfo
                || itemInfo instanceof WidgetInfo
                || itemInfo instanceof FolderInfo || isIconTyped(itemInfo))) {
            ((DragDropController) dragController).setSuppressDrop(true);
            ((DragDropController) dragController).setDragSource(this);

            // handleOpenedViewDrop reads the launcher's click view, which is updated only after
            // this block, so at this point it still holds the view clicked before this one.
            handleOpenedViewDrop();

            ((DragDropController) dragController).setSuppressDrop(false);
            ((DragDropController) dragController).setDragSource(null);
        }

        ((Launcher) launcher).setClickView(view);
    }

    @Override
    public boolean isFilterActive() {
        // The filter also counts as active when the filter setting is anything other than
        // "no_filter".
        return super.isFilterActive()
                || !"no_filter".equals(LauncherSettings.getInstance().getFilterEffect());
    }

    @Override
    protected void onScreenRemoved(int oldScreen) {
        super.onScreenRemoved(oldScreen);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        // While the workspace is locked, focus moves off the edge are consumed here and go
        // nowhere.
        if (launcher.isWorkspaceLocked()) {
            return true;
        } else {
            return super.dispatchUnhandledMove(focused, direction);
        }
    }

    /**
     * 处理跳转意图，若在最后一屏则先滚动到前一屏再跳转
     *
     * @param intent
     */
    public void handleIntent(Intent intent) {
        boolean scrollToSecond = LauncherPrefs.getInstance().isScrollBackEnabled();

        // With scroll-back on and the last screen showing, the screens scroll to the screen before
        // and the intent starts later through a posted IntentRunnable; otherwise it starts at once
        // and the layout is refreshed.
        if (scrollToSecond && getCurrentScreenIndex() == getChildCount() - 1) {
            scrollToScreen(getChildCount() - 2, 0, false, true, false);
            post(new IntentRunnable(this, intent));
        } else {
            ActivityHelper.startActivitySafely(getContext(), intent);
            refreshLayout();
        }
    }

    @Override
    public void onDragStart(View v) {
        // Hides any bubble shown on the dragged view as the drag begins.
        BubbleManager.getInstance().hideBubble(v);
    }

    @Override
    public boolean handleDrawerHide() {
        // Returns false only when the gesture setting is off. When it is on, the method returns
        // true even if the apps are not yet initialized and no chooser opens.
        if (!LauncherPrefs.getInstance().isDrawerHideGestureEnabled()) {
            return false;
        }

        if (DataStateChecker.isAppsInitialized(launcher)) {
            // The hidden flag is saved before hiding runs, and it stays set if hiding throws. The
            // apps to hide are chosen in the app chooser's hide mode (request 2001, as the drawer's
            // own hide entry).
            LauncherPrefs.getInstance().setDrawerHidden(true);
            try {
                Intent intent = new Intent(getContext(), AppChooseDialogActivity.class);
                intent.putExtra("hideflag", true);
                intent.putExtra("title", getContext().getString(R.string.drawer_menu_hide_app));
                ActivityHelper.startActivityForResultSafely(launcher, intent, 2001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }
}
