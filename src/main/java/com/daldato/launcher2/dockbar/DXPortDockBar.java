/*
 * Runs a five-slot portrait dock bar and handles drags inside it, into it and out of it. In
 * onItemsAdded, slot 2 gets allAppsChild, and each other slot gets a shortcut, folder or
 * live-folder view, or a DXDockbarAddItem placeholder when empty. A long press swaps the dragged
 * child for an add item. onDragLeave sends each pointer move to onDragOverSelf, which walks that
 * empty slot toward the pointer while skipping slot 2, or to onDragOverFromOther. onDragEnter
 * commits the drop through handleDropOnSelf or handleDropFromOther, and onDragHide, onDragExit and
 * onDragShow restore the views and reset state. For workspace drags, resting 350 ms on an occupied
 * slot hides that child and shows a temporary DXShortCut in the dragged item's workspace cell;
 * hoverView, anchorView, shortCut, targetWorkspace and pendingInfo carry this state between calls.
 */
package com.daldato.launcher2.dockbar;

import com.daldato.launcher2.config.LauncherConfig2;
import com.daldato.launcher2.config.ServerEnvironment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.config.LauncherConfig;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.drag.DragController;
import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.DragSource;
import com.daldato.launcher2.DropTarget;
import com.daldato.launcher2.drawer.DXAllAppList;
import com.daldato.launcher2.drawer.DXAllApps;
import com.daldato.launcher2.DrawerFolderInfo;
import com.daldato.launcher2.DrawerUserFolderInfo;
import com.daldato.launcher2.folder.DXFolderIconDockbar;
import com.daldato.launcher2.folder.DXLiveFolderIconDockbar;
import com.daldato.launcher2.folder.Folder;
import com.daldato.launcher2.folder.FolderInfo;
import com.daldato.launcher2.folder.FolderInfo2;
import com.daldato.launcher2.folder.LiveFolderInfo;
import com.daldato.launcher2.folder.RecentInstallFolder;
import com.daldato.launcher2.folder.UserFolder;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.update.UpdateManager;
import com.daldato.launcher2.stat.StatLogger;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.workspace.AppInfo;
import com.daldato.launcher2.workspace.CellLayout;
import com.daldato.launcher2.workspace.CellLayoutParams;
import com.daldato.launcher2.workspace.DXPortWorkspace;
import com.daldato.launcher2.DXShortCut;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.workspace.ShortcutInfo;
import com.daldato.launcher2.workspace.Workspace;

import java.util.ArrayList;
import java.util.Collections;

/**
 * DX竖屏dock
 */
public class DXPortDockBar extends DXDockBar {
    public DXPortDockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts a drag of one dock child and returns early when its tag is an opened FolderInfo2. The
     * dock child is kept as placeholderView and hidden, the drag is started on v, and then the
     * child is removed. Its index is filled by hoverView, an add item that becomes the anchor of
     * the empty slot, so the child count does not change.
     */
    @Override
    protected void onLongPressItem(View v) {
        if (ServerEnvironment.debugEnabled) {
            Log.i("Launcher.DXDockBar", "Dockbar startDrag:v=" + v + ",count=" +
                  getChildCount() + ",v.getTag()=" + v.getTag());
        }
        // Clears the bar's own tag, as onDragOver also does on every move.
        setTag(null);
        if (v.getTag() instanceof FolderInfo2) {
            if (((FolderInfo2) v.getTag()).opened == true) {
                return;
            }
        }

        // v sits inside a dock child, so the index of its parent is the slot number being dragged
        // from.
        dragIndex = indexOfChild((View) v.getParent());
        placeholderView = getChildAt(dragIndex);
        placeholderView.setVisibility(View.INVISIBLE);
        dragController.startDrag(v, this, v.getTag(), DragController.MODE_HIDE_SOURCE);

        // The placeholder is detached only after startDrag has been handed the view, and its slot
        // is immediately refilled so the five positions stay aligned.
        removeViewAt(dragIndex);

        // An add item left over from an earlier drag is reused as is; a new one takes the
        // placeholder's cellX as its index, e.g. index 3 when dragging from slot 3.
        if (hoverView == null) {
            hoverView = launcher.inflateDockView(R.layout.dx_dock_bar_add_item, this);
            ((DXDockbarAddItem) hoverView)
                .index = (
                (ItemInfo) placeholderView.getTag()).cellX;
        }
        addView(hoverView, dragIndex);

        // anchorView and hoverIndex both start at the slot that was just emptied; onDragOverSelf
        // moves them from here.
        anchorView = hoverView;
        hoverIndex = dragIndex;

        // Hides the add buttons of every placeholder while the drag runs; onDragFinish shows them
        // again.
        onDragCancel();
    }

    /**
     * Rebuilds all five slots from the model items. Because views are appended in slot order 0 to
     * 4, child index equals slot number. Items are sorted first, so when two items share a cellX,
     * the one earlier in drawerInstallComparator order wins. An empty list leaves every slot
     * except 2 as an add item. Any unhandled itemType throws and stops the rebuild.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onItemsAdded(ArrayList items) {
        int childCount = getChildCount();
        int s = items.size();
        if (ServerEnvironment.debugEnabled) {
            Log.i("Launcher.DXDockBar", "bindsItems:childCount=" + childCount + ",shortcuts count=" + s);
        }
        // Detaches every child, including allAppsChild, so it can be appended again at position 2.
        removeAllViews();
        Collections.sort(items, LauncherModel.drawerInstallComparator);

        for (int i = 0; i < 5; i++) {
            final ItemInfo slotItem = findItemForSlot(items, i);
            View view = null;
            if (i == 2) {
                view = allAppsChild;
                if (slotItem == null) {
                    final ItemInfo ui = ((ItemInfo) allAppsChild.getTag());
                    // When no type-5 item came from the model, the all-apps child's current tag is
                    // written through addItemToDatabase with the arguments shown, and the returned
                    // row id is stored on that tag.
                    long id = LauncherModel.addItemToDatabase(
                        getContext().getApplicationContext(), ui, -200L, -1, 2, -1, false);
                    ui.id = id;
                }
                else {
                    // Otherwise the type-5 item from the model becomes the all-apps child's tag.
                    allAppsChild.setTag(slotItem);
                }
            }
            else if (slotItem == null) {
                // An empty slot gets a placeholder whose index is the slot number, so drops into
                // it know where they land.
                view = launcher.inflateDockView(R.layout.dx_dock_bar_add_item, this);
                ((DXDockbarAddItem) view).index = i;
            }
            else {
                // Types 0, 1 and 1004 become shortcut items, 2, 10 and 40 folder icons, and 3 a
                // live folder icon.
                switch (slotItem.itemType) {
                    case 0:
                    case 1:
                        view = launcher.createDockItem(R.layout.dx_dock_bar_item,
                            this, (ShortcutInfo) slotItem);
                        break;
                    case 2:
                        FolderInfo folderInfo = (FolderInfo) slotItem;
                        FolderInfo2 folderInfo2 = folderInfo;
                        view = DXFolderIconDockbar.createDockbarIcon(R.layout.dx_dock_bar_item_folder, launcher, this, folderInfo2);
                        // Registering the folder's image view as a drop target lets items be
                        // dropped into the folder; in this switch only type 2 registers one.
                        dragController.addDropTarget(((DXFolderIconDockbar) view).getUserFolderImageView());
                        break;
                    case 3:
                        view = DXLiveFolderIconDockbar.createLiveDockbarIcon(R.layout.dx_dock_bar_item_live_folder, launcher, this,
                                                              (LiveFolderInfo) slotItem);
                        break;

                    case 10:
                        view = DXFolderIconDockbar.createDockbarIcon(R.layout.dx_dock_bar_item_folder, launcher, this,
                                                          (FolderInfo2) slotItem);
                        break;
                    case 40:
                        view = DXFolderIconDockbar.createDockbarIcon(R.layout.dx_dock_bar_item_folder, launcher, this,
                                                          (FolderInfo2) slotItem);
                        ((DXFolderIconDockbar) view).setBadgeText(String.valueOf(UpdateManager.getInstance(launcher).getUnreadCount()));
                        break;
                    case 1004:
                        ShortcutInfo appInfo = (ShortcutInfo) slotItem;
                        view = launcher.createDockItem(R.layout.dx_dock_bar_item, this, appInfo);
                        break;
                    default:
                        throw new IllegalStateException("Unknown item type: " + slotItem.itemType);
                }
            }
            // A view that is already a child is not added twice. If addView throws, the error is
            // logged under "ZQX" and the loop continues, so that slot is missing and later
            // children move one position left.
            try {
                if (view != null && indexOfChild(view) == -1) {
                    addView(view);
                }
            } catch (Exception e) {
                Log.w("ZQX", e);
            }

        }
    }

    /**
     * Linear search for the item that belongs in slot i. Returns null for a null or empty list.
     * Slot 2 takes the first type-5 item whatever its cellX, and other slots take the first
     * non-type-5 item whose cellX equals i. Example: items with cellX 0 and 3 plus a type-5 item
     * fill slots 0, 2 and 3, and leave slots 1 and 4 null. A non-type-5 item with cellX 2, or
     * outside 0 to 4, is never placed.
     */
    @SuppressWarnings("unchecked")
    private ItemInfo findItemForSlot(ArrayList items, int i) {
        if (items == null || items.size() == 0) {
            return null;
        }
        ItemInfo item = null;
        if (i == 2) {
            for (int j = 0; j < items.size(); j++) {
                item = (ItemInfo) items.get(j);
                if (5 == item.itemType) {
                    return item;
                }
            }
            return null;
        }

        for (int j = 0; j < items.size(); j++) {
            item = (ItemInfo) items.get(j);
            if (5 != item.itemType) {
                if (item.cellX == i) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Runs the superclass setup, then overrides maxItems with 2.
     */
    @Override
    public void initViews() {
        super.initViews();
        maxItems = 2;
    }

    /**
     * Resets all drag state. When a workspace preview is pending, clearDragState first restores
     * the hidden child and removes the temporary shortcut. Then the anchor, hover and placeholder
     * references and both indexes are cleared, and onDragFinish shows the add buttons again.
     * onDragEnter and onDragHide both end here.
     */
    @Override
    public void onDragShow() {
        if (targetWorkspace != null) {
            clearDragState();
        }

        anchorView = null;
        // With hoverView null, the next long press inflates a fresh add item instead of reusing an
        // attached one.
        hoverView = null;

        dragIndex = -1;
        hoverIndex = -1;
        placeholderView = null;

        onDragFinish();
    }

    /**
     * Undoes a workspace hover preview. It makes visible the child hidden in onDragOverFromOther,
     * checking the anchor first and then the hover view, and skipping add items. It removes the
     * temporary shortcut from the CellLayout at pendingInfo's screen. pendingInfo must be an
     * ItemInfo and targetWorkspace a Workspace whenever shortCut is set, as onDragOverFromOther
     * ensures by storing both before creating the shortcut.
     */
    private void clearDragState() {
        if (anchorView != null && !(anchorView instanceof DXDockbarAddItem)) {
            anchorView.setVisibility(View.VISIBLE);
        } else if (hoverView != null && !(hoverView instanceof DXDockbarAddItem)) {
            hoverView.setVisibility(View.VISIBLE);
        }

        if (shortCut != null) {
            ItemInfo info = (ItemInfo) pendingInfo;
            Workspace workspace = (Workspace) targetWorkspace;
            CellLayout layout = (CellLayout) workspace.getChildAt(info.screen);
            layout.removeView(shortCut);
            shortCut = null;
        }

        targetWorkspace = null;
        pendingInfo = null;
    }

    /**
     * Finishes a drag that started in this bar. If the placeholder is attached again it is only
     * made visible. Otherwise it replaces the child at hoverIndex (0 when never set), so the count
     * stays unchanged. Its left-top element is shown only when dockDisplayMode is 1. Neighbours
     * are animated and refreshItemOrder runs on the new order. onDragShow then clears everything.
     */
    @Override
    public void onDragHide() {
        if (placeholderView != null) {
            if (indexOfChild(placeholderView) != -1) {
                placeholderView.setVisibility(View.VISIBLE);
            }
            else {
                hoverIndex = hoverIndex == -1 ? 0 : hoverIndex;
                placeholderView.setVisibility(View.VISIBLE);
                // Assumes the placeholder is a DXDockBarItem, since it is cast without a check.
                int displayMode =
                        launcher.dockDisplayMode != 1 ? View.GONE
                                : View.VISIBLE;
                ((DXDockBarItem) placeholderView).setLeftTopVisible(displayMode);
                removeViewAt(hoverIndex);
                addView(placeholderView, hoverIndex);
                // shiftItemsAround animates the children on both sides of the restored slot before
                // the order is refreshed.
                shiftItemsAround(hoverIndex);
                refreshItemOrder();
            }
            placeholderView = null;
            dragIndex = -1;
            hoverIndex = -1;
        }
        onDragShow();
    }

    /**
     * Hides the add button on each DXDockbarAddItem child; other children are untouched.
     */
    @Override
    public void onDragCancel() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v instanceof DXDockbarAddItem) {
                ((DXDockbarAddItem) v).hideAddButton();
            }
        }
    }

    /**
     * Shows the add button on each DXDockbarAddItem child again; the counterpart of onDragCancel.
     */
    @Override
    public void onDragFinish() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v instanceof DXDockbarAddItem) {
                ((DXDockbarAddItem) v).showAddButton();
            }
        }
    }

    /**
     * Called when a drag leaves the bar without dropping; drags from this bar and drags from other
     * sources get separate cleanup.
     */
    @Override
    public void onDragExit(DragSource target, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        if (target == this) {
            onDragEndedSelf(target, x, y, xOffset, yOffset, dragView, dragInfo);

        }
        else {
            onDragEndedExternal(target, x, y, xOffset, yOffset, dragView, dragInfo);
        }
    }

    /**
     * For a drag from this bar, only the hover reference is forgotten; the empty slot stays where
     * it was for onDragHide to fill.
     */
    protected void onDragEndedSelf(DragSource target, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        if (indexOfChild(hoverView) != -1) {
            hoverView = null;
        }
    }

    /**
     * An outside drag left the bar. Any preview shortcut flies back toward its anchor, every child
     * except hoverView becomes visible, and all hover state is cleared. When shortCut is set,
     * target must be a Workspace and dragInfo an ItemInfo, since both are cast without checks.
     */
    protected void onDragEndedExternal(DragSource target, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        if (shortCut != null) {
            ItemInfo info = (ItemInfo) dragInfo;
            Workspace workspace = (Workspace) target;
            CellLayout layout = (CellLayout) workspace.getChildAt(info.screen);
            // Passing true means animateShortcutToWorkspace does not remove the shortcut from the
            // layout itself; the flag goes on to FlyToWorkspaceListener.
            animateShortcutToWorkspace(this.shortCut, anchorView, layout, true);
            shortCut = null;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != null) {
                if (v != hoverView) {
                    v.setVisibility(View.VISIBLE);
                }
            }
        }
        hoverView = null;
        anchorView = null;
        targetWorkspace = null;
        pendingInfo = null;
    }

    @Override
    protected int indexOfPosition(int x) {
        // Needs at least one child and a width no smaller than the child count, since itemWidth
        // must not be zero.
        final int w = getWidth();
        final int childCount = getChildCount();
        // Example: width 500 with 5 children gives 100 px slots, so x = 250 maps to 2. The result
        // is clamped to the last child at or past the right edge.
        final int itemWidth = w / childCount;

        int p = x / itemWidth;
        // A pointer left of the bar clamps to slot 0. Java division truncates toward zero, so x
        // from -99 to -1 with 100 px slots already gives 0.
        if (p < 0) {
            p = 0;
        }
        p = p < childCount ? p : childCount - 1;
        return p;
    }

    /**
     * Decides whether the dragged item may land in the slot under x. Rejects a hidden bar, the
     * all-apps slot 2, and a drag from a Folder onto a folder icon. Otherwise only itemTypes 0, 1,
     * 2, 3, 10, 20, 40 and 1004 are accepted, so type 5 and all others are refused. dragInfo must
     * be an ItemInfo.
     */
    @Override
    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        final ItemInfo item = (ItemInfo) dragInfo;
        final int p = indexOfPosition(x);
        if (p == 2) {
            return false;
        }

        if (source instanceof Folder && getChildAt(p) instanceof DXFolderIconDockbar) {
            return false;
        }

        return (item.itemType == 0
                || item.itemType == 1
                || item.itemType == 1004
                || item.itemType == 3
                || item.itemType == 2
                || item.itemType == 10
                || item.itemType == 20
                || item.itemType == 40);
    }

    /**
     * Reports true when at least one add item exists, i.e. at least one empty slot. A bar whose
     * four non-all-apps slots are all filled returns false.
     */
    @Override
    boolean isDragEnabled() {
        int count = getChildCount();
        boolean enabled = false;
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v instanceof DXDockbarAddItem) {
                enabled = true;
                break;
            }
        }
        return enabled;
    }

    /**
     * Commits the drop into the bar. The bar's own drags go to handleDropOnSelf and all others to
     * handleDropFromOther, then onDragShow resets the state and layoutPending is set. When stats
     * are on, one event id is logged for the first matching source class in the order shown. A
     * drag from this bar matches the DXDockBar branch.
     */
    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        if (source != this) {
            handleDropFromOther(source, x, y, xOffset, yOffset, dragView, dragInfo);
        }
        else {
            handleDropOnSelf(source, x, y, xOffset, yOffset, dragView, dragInfo);
        }

        onDragShow();
        layoutPending = true;

        if (LauncherConfig2.statsEnabled) {
            if (source instanceof DXPortWorkspace) {
                StatLogger.logEvent(204, "");
            }
            else if (source instanceof DXDockBar) {
                StatLogger.logEvent(216, "");
            }
            else if (source instanceof DXAllApps) {
                StatLogger.logEvent(218, "");
            }
            else if (source instanceof UserFolder) {
                StatLogger.logEvent(217, "");
            }

        }
    }

    /**
     * Places the bar's own dragged child into the slot the empty space ended on, and only while
     * hoverView is still a child. Example: dragged from slot 1 with the empty slot moved to 3: the
     * child at 3 is removed, the placeholder is inserted at 3, and because 3 differs from
     * dragIndex 1, refreshItemOrder runs.
     */
    public void handleDropOnSelf(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        int hoverViewIndex = indexOfChild(hoverView);
        if (hoverViewIndex != -1) {
            removeViewAt(hoverViewIndex);
            final int last = indexOfChild(placeholderView);
            if (last != -1) {
                removeViewAt(last);
            }
            placeholderView.setVisibility(View.VISIBLE);
            final int childCound = getChildCount();
            // After the removal, the index can equal the child count, in which case addView
            // appends; anything larger is clamped to the count.
            final int index = hoverViewIndex <= childCound ? hoverViewIndex : childCound;
            addView(placeholderView, index);
            animateDropIntoDock(placeholderView, dragView, true);

            placeholderView = null;

            if (dragIndex != -1) {
                // Landing on the starting index means nothing moved, so the launcher's dock state
                // is reset and its last display mode synced instead of refreshing the order.
                if (dragIndex == index) {
                    launcher.resetDockState();
                    launcher.lastDockDisplayMode = launcher.dockDisplayMode;
                }
                else {
                    refreshItemOrder();
                }
            }
            else {
                refreshItemOrder();
            }
        }
        hoverView = null;
        anchorView = null;
    }

    /**
     * Animates v from the drag view's screen position into its slot over 350 ms, then hides the
     * drag view so only the animation shows. Own drops measure against the icon inside v and start
     * scaled to the drag view's size. Outside drops measure against allAppsHandle, start at full
     * scale and are offset 40 px on both axes. Does nothing when either view or the measured view
     * is null.
     */
    private void animateDropIntoDock(View v, DragView dragView, boolean fromSelf) {
        if (v == null || dragView == null) {
            return;
        }

        int index = indexOfChild(v);
        View vi = fromSelf ? v.findViewById(R.id.icon) : allAppsHandle;
        if (vi == null) {
            return;
        }

        int dragViewLoc[] = new int[2];
        dragView.getLocationOnScreen(dragViewLoc);
        int vLoc[] = new int[2];
        vi.getLocationOnScreen(vLoc);

        // x comes from the slot index, not the view: width 500 with 5 children, icon 60 wide and
        // index 3 gives (100 - 60) / 2 + 3 * 100 = 320.
        vLoc[0] = (getWidth() / getChildCount() - vi.getWidth()) / 2 + index * (getWidth() / getChildCount());

        // Compose the drop animation
        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation scaleAnim = new ScaleAnimation(fromSelf ? (float) dragView.getWidth() / vi.getWidth() : 1.0f, 1, fromSelf ? (float) dragView.getHeight() / vi.getHeight() : 1.0f,
                                                      1);

        float offset = 40.0f;
        if (fromSelf) {
            offset = 0;
        }

        TranslateAnimation translateAnim = new TranslateAnimation(dragViewLoc[0] - vLoc[0] + offset, 0, dragViewLoc[1] - vLoc[1] + offset, 0);
        // The alpha starts at 160/255, about 0.63, and ends fully opaque.
        AlphaAnimation alphaAnim = new AlphaAnimation((float) 160 / 255, 1.0f);

        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(translateAnim);
        animationSet.addAnimation(alphaAnim);

        animationSet.setDuration(350);
        dragView.setVisibility(INVISIBLE);
        v.startAnimation(animationSet);
    }

    /**
     * Drops an item from another source into the hovered slot. It does nothing while
     * Launcher.instance reports input visible, or when hoverView is no longer a child. The hovered
     * child is removed. If it held an item, that item takes over the dragged item's former screen,
     * cell and container, so the two swap places. A new view built for the dragged item's type
     * goes into the same slot. Then the database, workspace previews and badge are updated and all
     * hover state is cleared.
     */
    public void handleDropFromOther(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        if (Launcher.instance != null && Launcher.instance.isInputVisible()) {
            return;
        }

        ItemInfo item = (ItemInfo) dragInfo;
        // The container is captured before anything changes; the displaced item's database move
        // later uses it as the source container.
        final long oldContainer = item.container;

        final int index = indexOfChild(hoverView);
        final int childCount = getChildCount();
        if (index != -1) {
            removeViewAt(index);
            if (!(hoverView instanceof DXDockbarAddItem)) {
                ItemInfo hv = (ItemInfo) hoverView.getTag();
                hv.screen = item.screen;
                hv.cellX = item.cellX;
                hv.cellY = item.cellY;
                hv.container = item.container;
            }

            // Types 10 and 20 keep their cellX here; for 10 the new FolderInfo gets the slot index
            // separately.
            if (item.itemType != 10 && item.itemType != 20) {
                item.cellX = index;
            }

            View v = null;
            DrawerFolderInfo di = null;
            FolderInfo fi = null;
            switch (item.itemType) {
                case 0:
                case 1: {
                    // The id is saved and written back, so the ShortcutInfo copies made for items
                    // with container -1L keep the original id.
                    long id = item.id;

                    if (item.container == -1L && item instanceof AppInfo) {
                        AppInfo ai = (AppInfo) item;
                        item = new ShortcutInfo(ai);
                    }
                    else if (item.container == -1L && item instanceof ShortcutInfo) {
                        ShortcutInfo si = (ShortcutInfo) item;
                        item = new ShortcutInfo(si);
                    }

                    item.id = id;

                    v = launcher.createDockItem(R.layout.dx_dock_bar_item, this,
                                                (ShortcutInfo) item);
                    break;
                }
                case 2:
                    FolderInfo2 fi2 = (FolderInfo) item;
                    v = DXFolderIconDockbar.createDockbarIcon(R.layout.dx_dock_bar_item_folder, launcher, this, fi2);
                    dragController.addDropTarget(((DXFolderIconDockbar) v).getUserFolderImageView());
                    break;
                case 10:
                case 40:
                    // Types 10 and 40 are copied into a new FolderInfo with container -200L and
                    // cellX set to the slot index, and the dragged object is left unchanged.
                    fi = new FolderInfo();
                    fi.id = item.id;
                    fi.title = item.title;
                    fi.cellX = item.cellX;
                    fi.cellY = item.cellY;
                    fi.spanX = item.spanX;
                    fi.spanY = item.spanY;
                    fi.screen = item.screen;
                    fi.title = item.title;
                    fi.itemType = item.itemType;
                    fi.container = -200L;
                    fi.sortOrder = item.sortOrder;
                    fi.cellX = index;

                    v = DXFolderIconDockbar.createDockbarIcon(R.layout.dx_dock_bar_item_folder, launcher, this, fi);
                    break;
                case 1004: {
                    long id = item.id;
                    if (item.container == -1L && item instanceof ShortcutInfo) {
                        ShortcutInfo si = (ShortcutInfo) item;
                        // Inside this case the itemType is 1004, so this check always passes.
                        if (item.itemType == 1004) {
                            item = new ShortcutInfo(si);
                        }
                    }

                    item.id = id;
                    v = launcher.createDockItem(R.layout.dx_dock_bar_item, this, (ShortcutInfo) item);
                    break;
                }
                case 3:
                    v = DXLiveFolderIconDockbar.createLiveDockbarIcon(
                        R.layout.dx_dock_bar_item_live_folder, launcher, this,
                        (LiveFolderInfo) item);
                    break;
                case 20:
                    // A drawer folder becomes a type-2 FolderInfo whose contents are a copy of its
                    // items minus the first one whose id is -10L; the break stops after one
                    // removal.
                    di = (DrawerFolderInfo) item;
                    ArrayList<ShortcutInfo> infos = new ArrayList<ShortcutInfo>();
                    infos = new ArrayList<ShortcutInfo>(di.items);
                    int size = infos.size();
                    for (int i = 0; i < size; i++) {
                        if (infos
                            .get(i).id == -10L) {
                            infos.remove(i);
                            break;
                        }
                    }
                    fi = new FolderInfo();
                    fi.contents = infos;
                    fi.title = di.title;
                    fi.itemType = 2;

                    v = DXFolderIconDockbar.createDockbarIcon(
                        R.layout.dx_dock_bar_item_folder, launcher, this, fi);
                    dragController.addDropTarget(((DXFolderIconDockbar) v).getUserFolderImageView());

                    // The icon cache is flushed after the folder icon is built.
                    IconCache.getInstance(mContext).flush();

                    break;
                default:
                    throw new IllegalStateException("Unknown item type: " + item.itemType);
            }

            final int index1 = index <= childCount ? index : childCount;
            addView(v, index1);

            animateDropIntoDock(v, dragView, false);

            // hv is read from the removed hovered child; it is the displaced item whenever that
            // child was not an add item.
            ItemInfo hv = (ItemInfo) hoverView.getTag();

            // For workspace drags: a preview shown for a different occupied anchor flies back. If
            // the drop hit an occupied slot, its preview is cancelled and removed and the
            // displaced item's workspace view flashes; with no preview, that view animates from
            // the drag view into its cell.
            if (source instanceof Workspace) {
                Workspace workspace = (Workspace) source;
                CellLayout layout = (CellLayout) workspace.getChildAt(item.screen);
                if (anchorView != null && anchorView != hoverView
                    && !(anchorView instanceof DXDockbarAddItem) && shortCut != null) {
                    animateShortcutToWorkspace(this.shortCut, anchorView,
                                               layout, false);
                    shortCut = null;
                }

                if (hoverView != null && !(hoverView instanceof DXDockbarAddItem)) {
                    if (shortCut != null) {
                        if (shortCut.getAnimation() != null) {
                            if (!shortCut.getAnimation().hasEnded()) {
                                shortCut.getAnimation().cancel();
                                shortCut.clearAnimation();
                            }
                        }
                        layout.removeView(shortCut);
                        flashView(workspace.findViewByTag(hv));
                    }
                    else {
                        animateToCell(layout, workspace.findViewByTag(hv),
                                      this.getScreenLocation(dragView));
                    }
                }
            }

            // Drawer sources insert a new database row for the slot. For type 20 the old drawer
            // folder row is deleted, and the new folder is keyed by the returned id in both folder
            // maps. Types 10 and 40 are inserted and registered only in Launcher.folderInfos,
            // keeping the id copied earlier. Drops from RecentInstallFolder insert the item
            // unchanged.
            if (source instanceof DXAllApps || source instanceof DXAllAppList) {
                if (item.itemType == 20) {
                    fi.id = LauncherModel.addItemToDatabase(
                                       launcher, fi, -200L,
                                       -1,
                                       index1, -1, false);
                    LauncherModel.deleteDrawerFolderFromDatabase(launcher, (DrawerUserFolderInfo) di);
                    Launcher.folderInfos.put(fi.id, fi);
                    launcher.model.folderById.put(fi.id, fi);
                }
                else if (item.itemType == 10 || item.itemType == 40) {
                    LauncherModel.addItemToDatabase(
                                      launcher, fi, -200L,
                                      -1,
                                      index1, -1, false);
                    Launcher.folderInfos.put(fi.id, fi);
                }
                else {
                    LauncherModel.addItemToDatabase(
                                       launcher, item, -200L,
                                       -1,
                                       index1, -1, false);
                }
            }
            else if (source instanceof RecentInstallFolder) {
                LauncherModel.addItemToDatabase(launcher, item,
                                                -200L,
                                                -1, index1,
                                                -1, false);
            }

            // A displaced item moves in the database to the dragged item's old position when the
            // drag came from a workspace, and is deleted as a workspace item otherwise.
            if (!(hoverView instanceof DXDockbarAddItem)) {
                if (source instanceof Workspace) {
                    LauncherModel.moveItemInDatabase(launcher, hv, oldContainer, hv.screen, hv.cellX,
                                                     hv.cellY);
                }
                else {
                    LauncherModel.deleteWorkspaceItem(launcher, hv);
                }
            }
            refreshItemOrder();

            if (item instanceof ShortcutInfo) {
                launcher.addShortcut((ShortcutInfo) item);
            }

            // Assumes the type-40 view is a DXDockBarItem, since it is cast without a check to
            // show the current unread count.
            if (item.itemType == 40) {
                int unreadCnt = UpdateManager.getInstance(launcher).getUnreadCount();
                ((DXDockBarItem) v).setBadgeText(String.valueOf(unreadCnt));
            }

            hoverView = null;
            anchorView = null;
            shortCut = null;
            targetWorkspace = null;
            pendingInfo = null;
        }
    }

    /**
     * Tracks the slot under the pointer. A refused position clears hoverView. For workspace
     * sources it stores the workspace and drag info for a later preview and restarts the hover
     * timer on every call.
     */
    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        setTag(null);

        if (!acceptDrop(source, x, y, xOffset, yOffset, dragView, dragInfo)) {
            hoverView = null;
            return;
        }

        int p = indexOfPosition(x);
        if (p > getChildCount()) {
            p = getChildCount(); // 当看不见的热点区域会越界
        }

        hoverView = getChildAt(p);

        if (source instanceof Workspace) {
            this.targetWorkspace = (View) source;
            this.pendingInfo = dragInfo;
            hoverStartTime = System.currentTimeMillis();
            hoverTimerFired = false;
        }

        layoutPending = false;
    }

    /**
     * Handles each pointer move over the bar; drags from the bar itself reorder slots, and outside
     * drags drive the workspace preview.
     */
    @Override
    public void onDragLeave(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        if (source == this) {
            onDragOverSelf(source, x, y, xOffset, yOffset, dragView, dragInfo);
        }
        else {
            onDragOverFromOther(source, x, y, xOffset, yOffset, dragView, dragInfo);
        }
    }

    /**
     * Walks the empty slot, held in anchorView, toward pointer slot p by swapping it with each
     * neighbour in turn. A neighbour that is an add item simply becomes the anchor. Example:
     * anchor at 3, pointer at 1. The step at 3 only marks the anchor because slot 2 is next. The
     * step at 2 swaps child 3 with child 1, so the empty slot lands at 1, the item from 1 lands at
     * 3, and slot 2 never moves. Each swapped anchor must be an add item, since its index is set
     * through a cast.
     */
    private void onDragOverSelf(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // kept across the shift steps: a step next to slot 2 reuses the index of the previous step
        int keepIndex = -1;
        if (!acceptDrop(source, x, y, xOffset, yOffset, dragView, dragInfo)) {
            hoverView = null;
            return;
        }

        int p = indexOfPosition(x);

        hoverView = getChildAt(p);
        int anchorIndex = indexOfChild(anchorView);

        if (p == anchorIndex) {
            return;
        }

        if (hoverView instanceof DXDockbarAddItem) {
            anchorView = hoverView;
            return;
        }

        // Moving left: the nearest add item at or right of p + 1 and no further than the anchor
        // becomes the starting anchor.
        if (p < anchorIndex) {
            int i = p + 1;
            for (; i <= anchorIndex; i++) {
                if (getChildAt(i) instanceof DXDockbarAddItem) {
                    break;
                }
            }

            if (i > anchorIndex) {
                // no empty slot, start next to the hover position
                i = p + 1;
            }

            if (i != anchorIndex) {
                anchorView = getChildAt(i);
            }

            // shift the items between the slot and the hover position one by one
            for (; i > p; i--) {
                if ((i - 1) == 2) {
                    anchorView = getChildAt(i);
                    keepIndex = i;
                } else {
                    int hoverIndex;
                    if (i == 2) {
                        hoverIndex = i - 1;
                        hoverView = getChildAt(i - 1);
                    } else {
                        hoverIndex = i - 1;
                        hoverView = getChildAt(i - 1);
                        anchorView = getChildAt(i);
                        keepIndex = i;
                    }

                    // The higher index is removed first, so the lower index is still valid when it
                    // is removed next.
                    View v = getChildAt(keepIndex);
                    v.setAnimation(null);
                    removeViewAt(keepIndex);

                    v = getChildAt(hoverIndex);
                    v.setAnimation(null);
                    removeViewAt(hoverIndex);

                    addView(anchorView, hoverIndex);
                    ((DXDockbarAddItem) anchorView).index = hoverIndex;

                    addView(hoverView, keepIndex);

                    // The moved neighbour slides visually from the empty slot's old position to
                    // its new one.
                    onItemAttached(hoverIndex, hoverView, keepIndex);
                }
            }
        }
        else {
            // find the empty slot that is far from the hover view, move the
            // other views one by one
            int i = p - 1;
            for (; i >= anchorIndex; i--) {
                if (getChildAt(i) instanceof DXDockbarAddItem) {
                    break;
                }
            }

            if (i < anchorIndex) {
                // no empty slot, start next to the hover position
                i = p - 1;
            }

            if (i != anchorIndex) {
                anchorView = getChildAt(i);
            }

            for (; i < p; i++) {
                if ((i + 1) == 2) {
                    anchorView = getChildAt(i);
                    keepIndex = i;
                } else {
                    int hoverIndex;
                    if (i == 2) {
                        hoverIndex = i + 1;
                        hoverView = getChildAt(i + 1);
                    } else {
                        hoverIndex = i + 1;
                        hoverView = getChildAt(i + 1);
                        anchorView = getChildAt(i);
                        keepIndex = i;
                    }

                    View v = getChildAt(hoverIndex);
                    v.setAnimation(null);
                    removeViewAt(hoverIndex);

                    v = getChildAt(keepIndex);
                    v.setAnimation(null);
                    removeViewAt(keepIndex);

                    addView(hoverView, keepIndex);
                    addView(anchorView, hoverIndex);
                    ((DXDockbarAddItem) anchorView).index = hoverIndex;

                    onItemAttached(hoverIndex, hoverView, keepIndex);
                }
            }

        }
        // The empty slot is now at p, so later moves measure from there.
        hoverView = anchorView;
        hoverIndex = p;
    }

    /**
     * Manages the workspace preview for an outside drag. A refused position clears the hover. Once
     * 350 ms pass from the restart made there, a preview shown for an occupied anchor flies back
     * and the anchor is cleared. Over an accepted slot, a workspace drag must rest on the same
     * child for 350 ms before the preview logic runs once. Example: entering slot 3 sets the timer
     * and returns; a later call 400 ms on fires and builds the preview.
     */
    private void onDragOverFromOther(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        final ItemInfo item = (ItemInfo) dragInfo;

        if (!acceptDrop(source, x, y, xOffset, yOffset, dragView, dragInfo)) {
            // The timer restarts only on the first refused call, while hoverView is still set;
            // later refused calls find it null and wait out the 350 ms.
            if (hoverView != null && anchorView != null) {
                hoverStartTime = System.currentTimeMillis();
            }

            hoverView = null;
            if (anchorView == null) {
                return;
            }

            if (!(source instanceof Workspace)) {
                return;
            }

            if (anchorView instanceof DXDockbarAddItem) {
                return;
            }

            // hoverStartTime starts at Long.MAX_VALUE, so before any restart the difference is
            // negative and this wait always returns.
            if ((System.currentTimeMillis() - hoverStartTime) < 350) {
                return;
            }

            Workspace workspace = (Workspace) source;
            targetWorkspace = workspace;

            if (shortCut != null) {
                CellLayout layout = (CellLayout) workspace.getChildAt(item.screen);
                animateShortcutToWorkspace(this.shortCut, anchorView,
                                           layout, true);
                shortCut = null;
            }
            anchorView = null;
            return;
        }

        int p = indexOfPosition(x);
        View v = getChildAt(p);
        if (!(source instanceof Workspace)) {
            hoverView = v;
            return;
        }

        if (hoverView != v) {
            hoverStartTime = System.currentTimeMillis();
            hoverView = v;
            hoverTimerFired = false;
            return;
        }

        hoverView = v;
        if (hoverTimerFired) {
            return;
        }

        if ((System.currentTimeMillis() - hoverStartTime) < 350) {
            return;
        }

        hoverTimerFired = true;

        Workspace workspace = (Workspace) source;
        // Hovering an add item only moves the anchor there, first flying back any preview shown
        // for an occupied anchor.
        if (hoverView instanceof DXDockbarAddItem) {
            if (anchorView == null) {
                anchorView = hoverView;
                return;
            }

            if (anchorView instanceof DXDockbarAddItem) {
                anchorView = hoverView;
                return;
            }

            if (shortCut != null) {
                CellLayout layout = (CellLayout) workspace.getChildAt(item.screen);
                animateShortcutToWorkspace(this.shortCut, anchorView,
                                           layout, false);
                shortCut = null;
            }
            anchorView = hoverView;
            return;
        }

        targetWorkspace = workspace;
        this.pendingInfo = dragInfo;

        // The hovered item is hidden and all others are shown, so exactly one dock child is
        // missing while its preview sits on the workspace.
        hoverView.setVisibility(INVISIBLE);

        for (int i = 0; i < getChildCount(); i++) {
            View vi = getChildAt(i);
            if (vi != null) {
                if (vi != hoverView) {
                    vi.setVisibility(View.VISIBLE);
                }
            }
        }

        CellLayout layout = (CellLayout) workspace.getChildAt(item.screen);

        // With false, the previous preview is removed from the layout right after its fly-back
        // starts, before the new one is added.
        if (shortCut != null) {
            animateShortcutToWorkspace(this.shortCut, anchorView,
                                       layout, false);
            shortCut = null;
        }

        if (hoverView instanceof DXDockBarItem) {
            Drawable drawable = ((DXDockBarItem) hoverView).icon
                .getDrawable();
            // The dock icon is redrawn through scaleDrawableToCell before becoming the preview
            // shortcut's icon.
            drawable = scaleDrawableToCell(drawable);
            ItemInfo info = (ItemInfo) hoverView.getTag();
            CharSequence info1 = info.title;
            shortCut = launcher.createShortcut(layout, drawable, info1);

            CellLayoutParams cellParams = new CellLayoutParams(
                                    item.cellX, item.cellY, 1, 1);
            // The preview occupies the dragged item's own workspace cell, one by one.
            layout.addView(shortCut, cellParams);

            // Sometimes we drag fast between workspace and dockbar,
            // May be "targetWorkspace.getTargetScreen() != item.screen is true"
            if (workspace.getTargetScreen() == item.screen) {
                int location[] = getScreenLocation(hoverView);
                animateToCellNoAlpha(layout, shortCut, location);
            }
        }
        anchorView = hoverView;
        return;
    }

    /**
     * Draws the drawable into a new screen-sized ARGB_8888 bitmap, scaled by the display density
     * and centred. Example: a 48x48 icon at density 2 on a 1080x1920 screen is drawn 96x96 at left
     * (1080 - 96) / 2 = 492 and top (1920 - 96) / 2 = 912. The drawable's original bounds are
     * restored afterwards, and the lock on tempCanvas covers the shared tempCanvas and tempRect.
     */
    protected Drawable scaleDrawableToCell(Drawable drawable) {
        int minWidth = drawable.getIntrinsicWidth();
        int minHeight = drawable.getIntrinsicHeight();

        float scale = DisplayUtils.density();

        int width = (int) (minWidth * scale);
        int height = (int) (minHeight * scale);

        int left = (DisplayUtils.getScreenWidth(getContext()) - width) / 2;
        int top = (DisplayUtils.getScreenHeight(getContext()) - height) / 2;
        synchronized (tempCanvas) {
            Bitmap bitmap = Bitmap.createBitmap(DisplayUtils.getScreenWidth(getContext()),
                                    DisplayUtils.getScreenHeight(getContext()), Bitmap.Config.ARGB_8888);
            tempCanvas.setBitmap(bitmap);
            tempRect.set(drawable.getBounds());
            drawable.setBounds(left, top, left + width, top + height);
            drawable.draw(tempCanvas);
            drawable.setBounds(tempRect);

            return new BitmapDrawable(getContext().getApplicationContext().getResources(), bitmap);

        }
    }

    /**
     * Starts at Long.MAX_VALUE so that elapsed-time checks stay negative until a hover restarts
     * the timer.
     */
    protected long hoverStartTime = Long.MAX_VALUE;
    /**
     * Child currently under the pointer, or null after a refused position.
     */
    View hoverView;
    /**
     * Slot being worked on: the empty slot during the bar's own drags, or the slot whose item is
     * previewed on the workspace.
     */
    View anchorView;
    int hoverIndex = -1;
    /**
     * Temporary workspace view standing in for the hidden dock item; null when no preview is
     * shown.
     */
    DXShortCut shortCut;
    View targetWorkspace;
    Object pendingInfo;
    /**
     * Makes the 350 ms hover action run once per hovered child; cleared whenever the hovered child
     * changes.
     */
    private boolean hoverTimerFired = false;

    /**
     * Slides the neighbours of currentIndex into place, each with a 300 ms decelerating
     * translation. Does nothing with fewer than two children or an index past the last child, and
     * the child at currentIndex is not animated. Example: width 500 and 5 children give half-cells
     * of 50 and 500 / 8 = 62, so children on the left start 12 px right of their place and
     * children on the right start 12 px left.
     */
    public void shiftItemsAround(int currentIndex) {
        int count = getChildCount();
        if (count <= 1 || currentIndex > count - 1) {
            return;
        }

        int oldCellWidth = getWidth() / (count * 2);
        int newCellWidth = getWidth() / ((count - 1) * 2);

        for (int i = 0; i < currentIndex; i++) {
            View v = getChildAt(i);
            TranslateAnimation anim = new TranslateAnimation(newCellWidth - oldCellWidth, 0, 0, 0);

            anim.setDuration(300);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setAnimationListener(new ShiftItemListener(this, v));

            v.startAnimation(anim);
        }

        for (int i = currentIndex + 1; i < count; i++) {
            View v = getChildAt(i);
            TranslateAnimation anim = new TranslateAnimation(oldCellWidth - newCellWidth, 0, 0, 0);
            anim.setDuration(300);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setAnimationListener(new ShiftItemListener(this, v));

            v.startAnimation(anim);
        }
    }

    /**
     * Slides item into its new slot over 300 ms after cancelling any running animation; a null
     * item is ignored. Example: width 500 and 5 children make 100 px cells, so fromIndex 1 and
     * toIndex 3 start the view 200 px left of its place.
     */
    @Override
    public void onItemAttached(int fromIndex, View item, int toIndex) {
        if (item == null) {
            return;
        }

        if (item.getAnimation() != null) {
            item.getAnimation().cancel();
        }

        int count = getChildCount();
        int cw = getWidth() / count;

        // anim from toIndex to fromIndex
        TranslateAnimation anim = new TranslateAnimation(cw * (fromIndex - toIndex), 0, 0, 0);
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new ShiftItemListener(this, item));

        item.startAnimation(anim);

    }

    /**
     * Scratch objects shared by scaleDrawableToCell, guarded by the lock on tempCanvas.
     */
    protected Rect tempRect = new Rect();
    protected Canvas tempCanvas = new Canvas();

    /**
     * Returns a new array holding the view's on-screen x and y.
     */
    public int[] getScreenLocation(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        return loc;
    }

    /**
     * Animates v into its workspace cell with both the fade-in and the scale-up.
     */
    public void animateToCell(CellLayout parent, View v, int location[]) {
        animateToCellWithOptions(parent, v, location, true, true, null);
    }

    /**
     * Animates v into its cell from a screen location over 350 ms; a null v is ignored. v must
     * carry CellLayoutParams. The start offset is the location minus the cell's top-left, with a
     * further 58 px taken off y. Example: location (300, 1800) with the cell at (270, 400) starts
     * at (30, 1342). The alpha option fades in from 80/255, the scale option grows from 1/density
     * to 1, and the listener is attached only when given.
     */
    private void animateToCellWithOptions(CellLayout parent, View v, int location[],
                                  boolean cross, boolean scale, Animation.AnimationListener listener) {
        if (v == null) {
            return;
        }

        // v must carry CellLayoutParams.
        CellLayoutParams lp = (CellLayoutParams) v.getLayoutParams();
        RectF rect = new RectF();
        parent.cellToRect(lp.cellX, lp.cellY, lp.spanX, lp.spanY, rect);

        AnimationSet set = new AnimationSet(false);

        int pos[] = new int[2];
        pos[0] = (int) (location[0] - rect.left);
        pos[1] = (int) (location[1] - rect.top - 38 - 20);
        set.addAnimation(new TranslateAnimation(pos[0], 0, pos[1], 0));
        if (cross) {
            set.addAnimation(new AlphaAnimation((float) 80 / 255, 1.0f));
        }
        if (scale) {
            float density = 1.0f / DisplayUtils.density();

            Animation anim1 = new ScaleAnimation(density, 1, density, 1);
            set.addAnimation(anim1);
        }
        set.setDuration(350);
        if (listener != null) {
            set.setAnimationListener(listener);
        }
        v.startAnimation(set);
    }

    /**
     * Same path as animateToCell but without the fade.
     */
    public void animateToCellNoAlpha(CellLayout parent, View v, int location[]) {
        animateToCellWithOptions(parent, v, location, false, true, null);
    }

    /**
     * Fades v in from about 0.31 to full opacity over 350 ms; null is ignored.
     */
    public void flashView(View v) {
        if (v == null) {
            return;
        }

        Animation alpha = new AlphaAnimation((float) 80 / 255, 1);
        alpha.setDuration(350);
        v.startAnimation(alpha);
    }

    /**
     * Moves the preview shortcut toward the anchor's dock icon and shrinks it to 1/density over
     * 350 ms, then FlyToWorkspaceListener receives the shortcut, flag, parent and anchor. The
     * anchor must be a DXDockBarItem. The offset is density times (icon minus padded shortcut
     * position, plus size on x and half of size on y), where size is screen width minus dock
     * padding. Example: icon x 400, shortcut x 300, size 1000 and density 2 give 2200.
     */
    public void animateShortcutToWorkspace(final DXShortCut shortcut,
                                    View anchor, final ViewGroup parent, final boolean fromParent) {
        if (shortcut == null || anchor == null) {
            return;
        }

        int[] location = getScreenLocation(shortcut);
        location[0] += shortcut.getPaddingLeft();
        location[1] += shortcut.getPaddingTop();

        ImageView icon = ((DXDockBarItem) anchor).icon;
        int[] iconPos = getScreenLocation(icon);

        int size = DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dockPadding();

        float density = DisplayUtils.density();
        int x = (int) ((iconPos[0] - location[0] + size) * density);
        int y = (int) ((iconPos[1] - location[1] + size / 2) * density);

        AnimationSet set = new AnimationSet(false);
        TranslateAnimation trans = new TranslateAnimation(0, x, 0, y);

        float scale = (float) (1.0 / DisplayUtils.density());
        Animation anim2 = new ScaleAnimation(1.0f, scale, 1.0f, scale);

        set.addAnimation(trans);
        set.addAnimation(anim2);
        set.setDuration(350);
        set.setAnimationListener(new FlyToWorkspaceListener(this, shortcut,
                                 fromParent, parent, anchor));

        shortcut.startAnimation(set);

        // With fromParent false, the shortcut is removed from its parent just after its animation
        // starts; with true it stays in place.
        if (!fromParent) {
            parent.removeView(shortcut);
        }
    }
}
