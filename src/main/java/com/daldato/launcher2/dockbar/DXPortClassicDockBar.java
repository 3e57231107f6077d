/*
 * Keeps the portrait dock bar's row of up to five items plus the all-apps child, and runs
 * drag-and-drop inside it. bindItems rebuilds the row from stored items and writes each slot index
 * back to the database. During a drag, the shared emptyItem view marks the gap, and
 * placeholderView holds the dragged child while it is out of the row. onDragEnter and onDragOver
 * move the gap, and onDrop either reinserts the placeholder or builds a new view for an item from
 * outside. resetDrag then clears the shared drag state. Slot positions come from dividing the dock
 * width evenly among the children.
 */
package com.daldato.launcher2.dockbar;

import com.daldato.launcher2.config.LauncherConfig2;
import com.daldato.launcher2.config.ServerEnvironment;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.config.LauncherConfig;
import com.daldato.launcher2.util.DisplayUtils;
import com.daldato.launcher2.drag.DragController;
import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.DropTarget;
import com.daldato.launcher2.drawer.DXAllAppList;
import com.daldato.launcher2.drawer.DXAllApps;
import com.daldato.launcher2.DrawerFolderInfo;
import com.daldato.launcher2.folder.DXFolderIconDockbar;
import com.daldato.launcher2.folder.DXLiveFolderIconDockbar;
import com.daldato.launcher2.folder.FolderInfo;
import com.daldato.launcher2.folder.FolderInfo2;
import com.daldato.launcher2.folder.LiveFolderInfo;
import com.daldato.launcher2.folder.UserFolder;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.update.UpdateManager;
import com.daldato.launcher2.stat.StatLogger;
import com.daldato.launcher2.util.BitmapUtils;
import com.daldato.launcher2.workspace.AppInfo;
import com.daldato.launcher2.workspace.DXPortWorkspace;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.workspace.ShortcutInfo;

import java.util.ArrayList;
import java.util.Collections;

public class DXPortClassicDockBar extends DXDockBar {
    private static String logTag = "DXPortClassicDockBar";

    /**
     * Blank child inserted to show where a dragged item would land; it is inflated in setup, so
     * setup must run before any drag or bind.
     */
    private View emptyItem;

    public DXPortClassicDockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The dragged view v sits inside a dock item, so its parent is the item's slot. That slot is
     * hidden, handed to the drag controller, removed from the row and replaced by emptyItem at the
     * same index. The row keeps its length, and dragIndex remembers where the drag began. Fixed
     * FolderInfo2 items cannot be dragged and return before any state changes.
     */
    @Override
    protected void startDrag(View v) { 
        if (ServerEnvironment.debugEnabled) Log.i(logTag, "Dockbar startDrag:v=" + v + ",count=" + getChildCount() + ",v.getTag()=" + v.getTag());
        setTag(null);
        if (v.getTag() instanceof FolderInfo2 && ((FolderInfo2) v.getTag()).fixed) {
            return;
        }
        // Must be read before removeView below, because dragIndex is later compared with the drop
        // index to detect a drop back on the same slot.
        dragIndex = indexOfChild((View) v.getParent());
        placeholderView = getChildAt(dragIndex);
        if (placeholderView != null) {
            placeholderView.setVisibility(View.INVISIBLE);
        }

        dragController.startDrag(v, this, v.getTag(), DragController.DRAG_ACTION_MOVE);
        if (placeholderView != null) {
            removeView(placeholderView);
        }
        addView(emptyItem, dragIndex);
    }

    /**
     * Rebuilds the row from scratch and keeps at most five stored items, in the order given by the
     * comparator. Example: seven stored items give ii = 5, so only the first five after sorting
     * are bound. Each new child gets cellX equal to its loop index and is written to the database.
     * Types 0 and 1 share the shortcut layout, and types 2 and 10 share the folder layout. Type 40
     * also shows the update count as a badge. An unknown type throws and aborts the rest of the
     * bind.
     */
    @Override
    public void bindItems(ArrayList shortcuts) {
        int count = getChildCount();
        int shortcutCount = shortcuts.size();

        int max_count = 5;
        if (ServerEnvironment.debugEnabled) Log.i(logTag, "bindsItems:childCount=" + count + ",shortcuts count=" + shortcutCount);
        removeAllViews();
        boolean mIsBigIcon = BitmapUtils.isBigIcon(getContext());
        if (mIsBigIcon) {
            DisplayUtils.iconSize = DisplayUtils.bigIconSize;
        }
        // Sorts the caller's list in place, so the caller sees the new order.
        Collections.sort(shortcuts, LauncherModel.drawerInstallComparator);
        int ii = shortcutCount > max_count ? max_count : shortcutCount;
        for (int i = 0; i < ii && i < shortcuts.size(); i++) {
            ItemInfo info = (ItemInfo) shortcuts.get(i);
            if (ServerEnvironment.debugEnabled) Log.i(logTag, "bindsItems:itemInfo.cellX=" + info.cellX + ",itemType=" + info.itemType);
            View view = null;
            switch (info.itemType) {
                case 0:
                case 1:
                    view = launcher.inflateShortcut(R.layout.dx_dock_bar_item, this, (ShortcutInfo) info);
                    break;
                case 2:
                    view = DXFolderIconDockbar.create(R.layout.dx_dock_bar_item_folder, launcher, this,
                            launcher.resolveFolder((FolderInfo) info));
                    dragController.addDragListener((DropTarget) ((DXFolderIconDockbar) view).getDragListener());
                    break;
                case 3:
                    view = DXLiveFolderIconDockbar.create(R.layout.dx_dock_bar_item_live_folder,
                            launcher, this, (LiveFolderInfo) info);
                    break;
                case 5:
                    // Type 5 reuses the single allAppsChild view instead of inflating one, and
                    // attaches the stored info so its id and cellX stay with the view.
                    view = allAppsChild;
                    allAppsChild.setTag(info);
                    break;
                case 10:
                    view = DXFolderIconDockbar.create(R.layout.dx_dock_bar_item_folder, launcher, this,
                            (FolderInfo2) info);
                    break;
                case 40:
                    DXFolderIconDockbar update_cont = DXFolderIconDockbar.create(
                            R.layout.dx_dock_bar_item_folder, launcher, this, (FolderInfo2) info);
                    update_cont.setBadgeText(String.valueOf(UpdateManager.getInstance(launcher)
                            .getUpdateCount()));
                    view = update_cont;
                    break;
                case 1004:
                    view = launcher.inflateWebapp(launcher.webappLayout, (ShortcutInfo) info);
                    break;
                default:
                	throw new IllegalStateException("Unknown item type: " + info.itemType);
            }
            try {
                // A view that is already a child, such as allAppsChild bound twice, is not added
                // again, and its cellX is left unchanged.
                if (indexOfChild(view) == -1) {
                    addView(view);
                    info.cellX = i;
                    LauncherModel.updateItemInDatabase(getContext(), info);
                }
            } catch (Exception e) {
            }
        }

        // If no stored item placed the all-apps child, it is appended after the bound items. Its
        // tag must already hold an ItemInfo, because that info is stored under container -200 with
        // the returned id.
        if (indexOfChild(allAppsChild) == -1) {
            addView(allAppsChild);

            ItemInfo allAppsInfo = (ItemInfo) allAppsChild.getTag();
            allAppsInfo.cellX = getChildCount() - 1;
            allAppsInfo.id = LauncherModel.addItemToDatabase(launcher, allAppsInfo,
                    -200L,
                    -1, allAppsInfo.cellX, -1, false);
        }

        if (shortcutCount >= 5 && ServerEnvironment.debugEnabled) {
            Log.e(logTag, "the count in database is to many! count =" + shortcutCount);
        }
   }

    /**
     * maxItems is set to 1 here, while the five-item limit in bindItems and acceptDrop is coded
     * separately from this field.
     */
    @Override
    public void setup() {
        super.setup();
        emptyItem = launcher.inflateView(R.layout.dx_dock_bar_empty_item, this);
        maxItems = 1;

        setOnLongClickListener(this);
    }

    /**
     * Returns the dock to its idle state by removing the gap and any placeholder still in the row,
     * then clearing dragIndex and placeholderView.
     */
    @Override
    public void resetDrag() {
        removeEmptyItem();
        dragIndex = -1;
        placeholderView = null;
    }

    /**
     * When the placeholder is back in the row it is only made visible again. Otherwise it is
     * reinserted at the slot it came from, or slot 0 if none was recorded, and neighbours animate
     * aside.
     */
    @Override
    public void cancelDrag() {
        int index = -1;

        if (placeholderView != null) {
            index = indexOfChild(placeholderView);
            if (index != -1) {
                placeholderView.setVisibility(View.VISIBLE);
            } else {
                if (dragIndex == -1) {
                    dragIndex = 0;
                }

                placeholderView.setVisibility(View.VISIBLE);
                // The left-top decoration is shown only when the launcher's dockMode is 1 and is
                // removed from layout otherwise.
                int newMode = (launcher.dockMode == 1 ? View.VISIBLE
                        : View.GONE);
                ((DXDockBarItem) placeholderView).setLeftTopVisible(newMode);
                addView(placeholderView, dragIndex);

                openGapAt(dragIndex);
            }
            // Cleared before resetDrag so that removeEmptyItem does not take out the placeholder
            // that was just put back.
            placeholderView = null;
        }
        resetDrag();
    }

    /**
     * Returns the placeholder's former index when a placeholder is set. Otherwise it returns the
     * gap's former index, or -1 if nothing was found.
     */
    private int removeEmptyItem() {
        int index = indexOfChild(emptyItem);
        if (index != -1) {
            removeViewAt(index);
        }

        if (placeholderView != null) {
            index = indexOfChild(placeholderView);
            if (index != -1) {
                removeViewAt(index);
            }
        }
        return index;
    }

    /**
     * Leaving the dock removes the gap and slides the remaining children back over the freed slot.
     */
    @Override
    public void onDragExit(DropTarget source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        int index = indexOfChild(emptyItem);
        if (index != -1) {
            removeViewAt(index);
            closeGapAt(index);
        }
    }

    /**
     * Moves inside the dock are always accepted. Items from elsewhere are accepted only while
     * fewer than five real children exist and the type is one this dock can build.
     */
    @Override
    public boolean acceptDrop(DropTarget source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        if ((getVisibility() != View.VISIBLE) || launcher.isWorkspaceLocked()) {
            return false;
        }

        ItemInfo item = (ItemInfo) dragInfo;
        // The gap is not a real item. Example: four items plus the gap give total = 4, so an
        // outside drop is still accepted, while five items plus the gap give 5 and it is refused.
        int total = getChildCount();
        if (hasGap())
            total--;

        boolean isMove = (source == this);
        if (isMove || (total < 5 && ((item.itemType == 0)
                || (item.itemType == 1)
                || (item.itemType == 3)
                || (item.itemType == 2)
                || (item.itemType == 10)
                || (item.itemType == 20)
                || (item.itemType == 1004)
                || (item.itemType == 40)))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A gap exists when either the blank emptyItem or the dragged placeholder currently occupies a
     * slot.
     */
    @Override
    boolean hasGap() {
        return indexOfChild(emptyItem) != -1 ? true
                : (placeholderView == null ? false : indexOfChild(placeholderView) != -1);
    }

    /**
     * Sources other than this dock produce a new view, and drags from this dock move the existing
     * one. In both cases the shared drag state is reset and layoutPending is set. When stats are
     * enabled, one event code is logged, chosen by the source type and, for workspace and drawer
     * sources, the item type.
     */
    @Override
    public void onDrop(DropTarget source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        if (source != this) {
            addDroppedItem(source, x, y, xOffset, yOffset, dragView, dragInfo);
        } else {
            reorderWithinDock(source, x, y, xOffset, yOffset, dragView, dragInfo);
        }

        resetDrag();
        layoutPending = true;

        // stats
        if (LauncherConfig2.statsEnabled) {
            ItemInfo itemInfo = dragInfo instanceof ItemInfo ? (ItemInfo) dragInfo : null;

            if (source instanceof DXPortWorkspace) {
                if (itemInfo != null && itemInfo.itemType == 2) {
                    StatLogger.logEvent(217, "");
                } else {
                    StatLogger.logEvent(204, "");
                }
            } else if (source instanceof DXDockBar) {
                StatLogger.logEvent(216, "");
            } else if (source instanceof DXAllApps) {
                if (itemInfo != null
                        && (itemInfo.itemType == 20 || itemInfo.itemType == 10)) {
                    StatLogger.logEvent(220, "");
                } else {
                    StatLogger.logEvent(218, "");
                }
            } else if (source instanceof UserFolder) {
                StatLogger.logEvent(221, "");
            }

        }
    }

    /**
     * Requires placeholderView to be set by startDrag, since it is made visible and reinserted
     * unconditionally. The drop slot is the gap's slot if a gap is shown. Otherwise emptyItem is
     * briefly inserted at 0 so that indexOfPosition counts one more slot and uses its gap rule,
     * and then it is removed again.
     */
    public void reorderWithinDock(DropTarget source, int x, int y, int xOffset,
            int yOffset, DragView dragView, Object dragInfo) {
        int index = indexOfChild(emptyItem);
        if (index != -1) {
            removeViewAt(index);
        } else {
            addView(emptyItem, 0);
            index = indexOfPosition(x);
            removeViewAt(0);
        }

        int placeholderIndex = indexOfChild(placeholderView);
        if (placeholderIndex != -1) {
            removeViewAt(placeholderIndex);
        }

        placeholderView.setVisibility(View.VISIBLE);
        int childCount = getChildCount();
        // After the removals the index can exceed the child count, and addView accepts at most
        // that count as an insertion index.
        if (index > childCount) {
            index = childCount;
        }

        addView(placeholderView, index);

        animateDropView(placeholderView, dragView, true);
        placeholderView = null;

        // A drop on the starting slot changes nothing, so only the launcher's drag state is
        // cleared and pendingDockMode is restored. Any other slot renumbers the items.
        if (dragIndex != -1) {
            if (dragIndex == index) {
                launcher.clearDragState();
                launcher.pendingDockMode = launcher.dockMode;
            } else {
                updateItemPositions();
            }
        } else {
            updateItemPositions();
        }
    }

    /**
     * Plays a 400 ms scale, slide and fade-in on the child that received the drop, starting from
     * where the drag view is on screen. The drag view is hidden so only the animated child shows.
     */
    private void animateDropView(View v, DragView dragView, boolean isFromDock) {
        if (v != null && dragView != null) {
            int index = indexOfChild(v);
            // Outside drops animate allAppsHandle instead of the new view's own icon, and return
            // without animating if no icon view is found.
            View icon = isFromDock ? v.findViewById(R.id.icon) : allAppsHandle;
            if (icon == null)
                return;
            int fromPos[] = new int[2];
            dragView.getLocationOnScreen(fromPos);

            int toPos[] = new int[2];
            icon.getLocationOnScreen(toPos);

            int childCount = getChildCount();
            int width = getWidth() / childCount;
            // The target x is the centred icon position within the child's slot. Example: dock
            // width 500 with 5 children and index 2 gives a slot width of 100, and an icon 60 wide
            // gives 200 + 20 = 220.
            toPos[0] = index * width + (width - icon.getWidth()) / 2;

            AnimationSet animationSet = new AnimationSet(false);

            float widthScale = 1;
            float heightScale = 1;
            // Only drops from the dock start at the drag view's size relative to the icon. Outside
            // drops start at normal size.
            if (isFromDock) {
                widthScale = (float) dragView.getWidth() / icon.getWidth();
                heightScale = (float) dragView.getHeight() / icon.getHeight();
            }

            ScaleAnimation scaleAnimation = new ScaleAnimation(widthScale, 1, heightScale, 1);

          // Outside drops start 40 px further right and further down than the measured difference.
          int offset=40;
          TranslateAnimation aTranslate=new
          TranslateAnimation(isFromDock?fromPos[0]-toPos[0] : fromPos[0] -
          toPos[0]+offset, 0, isFromDock?fromPos[1] - toPos[1] : fromPos[1] -
          toPos[1]+offset, 0);

            AlphaAnimation aAlpha = new AlphaAnimation(0.627451f, 1.0f);

            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(aTranslate);
            animationSet.addAnimation(aAlpha);

            animationSet.setDuration(400);
            dragView.setVisibility(View.INVISIBLE);

            v.startAnimation(animationSet);
        }
    }

    /**
     * Converts a dragged item from another container into a dock view at the drop slot. The slot
     * is found the same way as in reorderWithinDock. Items from the drawer list or all-apps view
     * are also written to the database under container -200. The row is renumbered at the end.
     */
    public void addDroppedItem(DropTarget source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {

        ItemInfo item = (ItemInfo) dragInfo;
        View v = null;

        int index = indexOfChild(emptyItem);
        // Read before the gap is removed, so the clamp further down allows an index one higher
        // than the row has after the removal.
        int childCount = getChildCount();
        if (index != -1) {
            removeViewAt(index);
        } else {
            addView(emptyItem, 0);
            index = indexOfPosition(x);
            removeViewAt(0);
        }

        // Types 10 and 20 keep their original cellX here, and type 10 gets the slot through the
        // DrawerFolderInfo copy built below.
        if (item.itemType != 10 && item.itemType != 20) {
            item.cellX = index;
        }
        DrawerFolderInfo mFolderInfo = null;
        FolderInfo mFolderInfo1 = null;
        if ((item.itemType == 0)
                || (item.itemType == 1)) {
            // Items not yet placed in a container (container == -1) are copied into a fresh
            // ShortcutInfo, so the dock does not share the source's object.
            if ((item.container == -1) && item instanceof AppInfo)
                item = new ShortcutInfo((AppInfo) item);
            else if ((item.container == -1) && item instanceof ShortcutInfo)
                item = new ShortcutInfo((ShortcutInfo) item);
            v = launcher.inflateShortcut(R.layout.dx_dock_bar_item, this,
                    (ShortcutInfo) item);
        } else if (item.itemType == 3) {
            v = DXLiveFolderIconDockbar.create(R.layout.dx_dock_bar_item_live_folder,
                    launcher, this, (LiveFolderInfo) item);
        } else if (item.itemType == 2) {
            v = DXFolderIconDockbar.create(R.layout.dx_dock_bar_item_folder, launcher, this,
                    launcher.resolveFolder((FolderInfo) item));
            dragController.addDragListener((DropTarget) ((DXFolderIconDockbar) v).getDragListener());
        } else if ((item.itemType == 10)
                || item.itemType == 40) {
            // Types 10 and 40 are copied field by field into a new DrawerFolderInfo that belongs
            // to the dock (container -200) at the drop slot.
            mFolderInfo = new DrawerFolderInfo();
            mFolderInfo.id = item.id;
            mFolderInfo.cellX = item.cellX;
            mFolderInfo.cellY = item.cellY;
            mFolderInfo.spanX = item.spanX;
            mFolderInfo.spanY = item.spanY;
            mFolderInfo.order = item.order;
            mFolderInfo.title = item.title;
            mFolderInfo.itemType = item.itemType;
            mFolderInfo.container = -200L;
            mFolderInfo.screen = item.screen;
            mFolderInfo.cellX = index;
            v = DXFolderIconDockbar.create(R.layout.dx_dock_bar_item_folder, launcher, this, mFolderInfo);
        } else if (item.itemType == 20) {
            DrawerFolderInfo drawerFolderInfo = (DrawerFolderInfo) item;

            ArrayList<ShortcutInfo> temp2 = new ArrayList<ShortcutInfo>();

            // A type-20 drawer folder becomes an ordinary folder (type 2) holding the drawer
            // folder's apps, minus the first entry whose id is -10.
            ArrayList applications = BitmapUtils
                    .toArrayList(drawerFolderInfo.apps);
            int iLen = applications.size();
            for (int i = 0; i < iLen; i++) {
                ShortcutInfo info = (ShortcutInfo) applications.get(i);
                if (info.id == -10L) {
                    applications.remove(i);
                    break;
                }
            }

            mFolderInfo1 = new FolderInfo();
            mFolderInfo1.contents = applications;
            mFolderInfo1.title = drawerFolderInfo.title;
            mFolderInfo1.itemType = 2;
            v = DXFolderIconDockbar.create(R.layout.dx_dock_bar_item_folder, launcher,this,mFolderInfo1);
            dragController.addDragListener((DropTarget)((DXFolderIconDockbar)v).getDragListener());
            IconCache.getInstance(mContext).updateFolderIcon(launcher);
        } else if (item.itemType == 1004) {
            // The id is saved first and written back after the possible copy, so the webapp object
            // keeps the dragged item's id.
            long itemId = item.id;
            if ((item.container == -1) && item instanceof ShortcutInfo
                    && item.itemType == 1004)
                item = new ShortcutInfo((ShortcutInfo) item);
            item.id = itemId;
            v = launcher.inflateWebapp(this,
                    (ShortcutInfo) item);
        } else {
        	throw new IllegalStateException("Unknown item type: " + item.itemType);
        }

        index = index > childCount ? childCount : index;
        addView(v, index);
        animateDropView(v, dragView, false);

        // Only drops from the drawer list or all-apps view are written to the database here. The
        // new folder objects are also registered in the launcher's folder maps by id.
        if (source instanceof DXAllApps || source instanceof DXAllAppList) {
            if (item.itemType == 20) {
                LauncherModel.addItemToDatabase(launcher, mFolderInfo1,
                        -200L,
                        -1, index, -1, false);
                LauncherModel.updateItemInDatabase(launcher, mFolderInfo1);
                launcher.resolveFolder(mFolderInfo1);
                Launcher.folderInfos.put(mFolderInfo1.id, mFolderInfo1);
                launcher.model.folderById.put(mFolderInfo1.id, mFolderInfo1);
            } else {
                if (item.itemType == 10 || item.itemType == 40) {
                    LauncherModel.addItemToDatabase(launcher, mFolderInfo,
                            -200L,
                            -1, index, -1, false);
                    Launcher.folderInfos.put(mFolderInfo.id, mFolderInfo);
                } else {
                    LauncherModel.addItemToDatabase(launcher, item,
                            -200L,
                            -1, index, -1, false);
                    item.container = -200L;
                }
                index++;
            }
        }

        // Renumbers every child after the insertion. The badge for type 40 is set last because the
        // view has to exist first.
        updateItemPositions();
        if (item instanceof ShortcutInfo) {
            launcher.bindShortcut((ShortcutInfo) item);

        }
        if (item.itemType == 40) {
            int update_count = UpdateManager.getInstance(launcher).getUpdateCount();
            String update_cont = String.valueOf(update_count);
            ((DXFolderIconDockbar) v).setBadgeText(update_cont);
        }
    }

    /**
     * On entry into the dock, the gap is placed under the finger only if the drop would be
     * accepted and no gap or placeholder is already showing.
     */
    @Override
    public void onDragEnter(DropTarget source, int x, int y, int xOffset,
                    int yOffset, DragView dragView, Object dragInfo) {
        int childCount = getChildCount();
        setTag(null);

        if (acceptDrop(source, x, y, xOffset, yOffset, dragView, dragInfo)) {
            if (!hasGap()) {
                int index = indexOfPosition(x);

                childCount = getChildCount();
                // The index can reach the child count, which appends the gap at the end.
                index = index > childCount ? childCount : index;

                addView(emptyItem, index);
                openGapAt(index);
            }

            layoutPending = false;
        }
    }

    /**
     * Each child gets an equal share of the width. With a gap the finger's slot is used, and
     * without one the index rounds to the nearest boundary between children. Example: width 400
     * with four children gives slots of 100. Then x = 130 gives 1 without a gap, x = 160 gives 2,
     * and x = 160 gives 1 with a gap.
     */
    @Override
    public int indexOfPosition(int x) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return 0;
        }
        int width = getWidth() / childCount;
        int index = hasGap() ? (x / width) : ((x + width / 2) / width);
        return index;
    }

    @Override
    public void onDragOver(DropTarget source, int x, int y, int xOffset,
                    int yOffset, DragView dragView, Object dragInfo) {
        int childCount = getChildCount();
        if (acceptDrop(source, x, y, xOffset, yOffset, dragView, dragInfo)) {
            int index = indexOfPosition(x);
            // This is the child under the finger before the gap moves. After the move it is
            // animated from the gap's old slot.
            View v = getChildAt(index);
            int index2 = indexOfChild(emptyItem);
            childCount = getChildCount();
            if (index != index2) {
                if (index2 != -1) {
                    removeViewAt(index2);
                }

                int count = getChildCount();
                index = index > count ? count : index;

                addView(emptyItem, index);

                // A gap that already existed means one neighbour swaps with it. A new gap pushes
                // every other child aside instead.
                if (index2 != -1) {
                    animateMove(index, v, index2);
                } else {
                    openGapAt(index);
                }
            }
        }
    }

    /**
     * Called after the gap is inserted, so count includes it. Each other child starts offset by
     * the difference between half a slot with count children and half a slot with count-1
     * children, then slides back to its laid-out position over 300 ms. Example: width 480 and
     * count 4 give unitX 60 and unitY 80, so children left of the gap start 20 px right and the
     * rest start 20 px left.
     */
    public void openGapAt(int index) {
        int count = getChildCount();
        if (count <= 1 || index > count - 1) {
            return;
        }

        int width = getWidth();
        int unitX = width / (count * 2);

        int unitY = width / ((count - 1) * 2);

        int start = 0;
        int end = index;
        for (int i = start; i < end; i++) {
            View v = getChildAt(i);
            TranslateAnimation anim = new TranslateAnimation(unitY - unitX, 0, 0, 0);
            anim.setDuration(300L);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setAnimationListener(new OpenGapLeftListener(this, v));
            v.startAnimation(anim);
        }

        start = index + 1;
        end = count;
        for (int i = start; i < end; i++) {
            View v = getChildAt(i);
            TranslateAnimation anim = new TranslateAnimation(unitX - unitY, 0, 0, 0);
            anim.setDuration(300L);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setAnimationListener(new OpenGapRightListener(this, v));
            v.startAnimation(anim);
        }
    }

    /**
     * Called after the gap is removed, so count excludes it. Here unitY is half a slot width with
     * the gap, and unitX is half a slot width without it. Children before the index start shifted
     * left by their difference, and the others start shifted right.
     */
    public void closeGapAt(int index) {
        int count = getChildCount();
        if (count == 0 || index < 0 || index > count) {
            return;
        }

        int width = getWidth();
        int unitX = width / (count * 2);

        int unitY = width / ((count + 1) * 2);

        int start = 0;
        int end = index;
        for (int i = start; i < end; i++) {
            View v = getChildAt(i);
            TranslateAnimation anim = new TranslateAnimation(unitY - unitX, 0, 0, 0);
            anim.setDuration(300L);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setAnimationListener(new CloseGapLeftListener(this, v));
            v.startAnimation(anim);
        }

        start = index;
        for (int i = start; i < count; i++) {
            View v = getChildAt(i);
            TranslateAnimation anim = new TranslateAnimation(unitX - unitY, 0, 0, 0);
            anim.setDuration(300L);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setAnimationListener(new CloseGapRightListener(this, v));
            v.startAnimation(anim);
        }
    }

    /**
     * Slides one child from the old slot to the new one. Example: width 500 with 5 children gives
     * unit 100, so moving from 1 to 3 starts it 200 px to the right.
     */
    @Override
    public void animateMove(int index, View child, int old) {
        int count = getChildCount();
        if (count == 0 || child == null) {
            return;
        }

        int width = getWidth();
        int unit = width / count;

        TranslateAnimation anim = new TranslateAnimation(unit * (index - old), 0, 0, 0);
        anim.setDuration(300L);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new MoveAnimationListener(this, child));
        child.startAnimation(anim);
    }
}
