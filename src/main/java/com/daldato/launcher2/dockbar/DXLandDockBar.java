/*
 * Handles drag and drop for a dock bar whose items are stacked vertically, so every slot is
 * computed from the y coordinate and the view height. While a drag hovers, placeholderView2 is
 * inserted as a gap and its child index marks the drop slot, while neighbouring children slide
 * into place with 300 ms decelerating translate animations. On drag enter that slot is taken and
 * either the bar's own dragged view (placeholderView) is reinserted there or a new view is built
 * from the dropped item. Afterwards refreshItemOrder runs unless the view returned to its starting
 * index, and items from the all-apps drawer are also stored in the database under container -200.
 */
package com.daldato.launcher2.dockbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.daldato.dxhome.R;
import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.DragSource;
import com.daldato.launcher2.drawer.DXAllApps;
import com.daldato.launcher2.DrawerFolderInfo;
import com.daldato.launcher2.folder.DXFolderIconDockbar;
import com.daldato.launcher2.folder.DXLiveFolderIconDockbar;
import com.daldato.launcher2.folder.FolderInfo;
import com.daldato.launcher2.folder.FolderInfo2;
import com.daldato.launcher2.folder.LiveFolderInfo;
import com.daldato.launcher2.workspace.AppInfo;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.workspace.ShortcutInfo;

import java.util.ArrayList;

public class DXLandDockBar extends DXDockBar {
    /**
     * Gap marker for the current drag; its child index, when attached, is the drop slot.
     */
    View placeholderView2;

    public DXLandDockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        // A drag that started in this bar is a rearrangement; anything else is a new item.
        if (source != this) {
            addDroppedItem(source, x, y, xOffset, yOffset, dragView, dragInfo);
        } else {
            moveWithinBar(source, x, y, xOffset, yOffset, dragView, dragInfo);
        }
        onDragShow();
        // Cleared again by onDragOver.
        layoutPending = true;
    }

    public void moveWithinBar(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        // If the gap is attached, its index is the target and the gap itself is dropped.
        int indexOfChild = indexOfChild(placeholderView2);
        if (indexOfChild != -1) {
            removeViewAt(indexOfChild);
        } else {
            // Without a gap, one is added briefly so indexOfPosition divides the height by one
            // more child, giving the slot as if the gap were present, then removed again.
            addView(placeholderView2, 0);
            indexOfChild = indexOfPosition(y);
            removeViewAt(0);
        }

        // The dragged view is detached if still attached so it is never added twice.
        int indexOfChild2 = indexOfChild(placeholderView);
        if (indexOfChild2 != -1) {
            removeViewAt(indexOfChild2);
        }

        // Put the dragged view back at the drop position
        placeholderView.setVisibility(View.VISIBLE);
        int childCount = getChildCount();
        // Clamped because indexOfPosition can return the child count or more.
        if (indexOfChild > childCount)
            indexOfChild = childCount;
        addView(placeholderView, indexOfChild);
        // The reference is released once the view is back in the bar.
        placeholderView = null;

        // dragIndex of -1 means no starting index is known, so the order is always refreshed.
        if (dragIndex != -1) {
            if (dragIndex == indexOfChild) {
                // Go back to original position
                launcher.resetDragState();
            } else {
                refreshItemOrder();
            }
        } else {
            refreshItemOrder();
        }
    }

    public void addDroppedItem(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        ItemInfo item = (ItemInfo) dragInfo;
        int index = indexOfChild(placeholderView2);
        // Taken before the gap is removed, so n may still count the gap.
        final int n = getChildCount();
        if (index != -1) {
            removeViewAt(index);
        } else {
            addView(placeholderView2, 0);
            index = indexOfPosition(y);
            removeViewAt(0);
        }

        // The gap slot becomes the item's cell; a gap at index 2 gives cellX 2.
        item.cellX = index;
        View child = null;
        switch (item.itemType) {
            case 0:
            case 1:
                // Items with container -1 are copied into a new ShortcutInfo so the bar owns its
                // own instance.
                if (item.container == -1L && item instanceof AppInfo) {
                    // Came from All Apps -- make a copy
                    item = new ShortcutInfo((AppInfo) item);
                } else if (item.container == -1L && item instanceof ShortcutInfo) {
                    item = new ShortcutInfo((ShortcutInfo) item);
                }
                child = launcher.createDockItem(R.layout.dx_dock_bar_item, this,
                        (ShortcutInfo) item);
                break;
            case 2:
                child = DXFolderIconDockbar.createDockbarIcon(R.layout.dx_dock_bar_item_folder,
                        launcher, this, (FolderInfo) item);
                // The folder's image is registered as a drop target so items can be dropped into
                // it.
                dragController.addDropTarget(((DXFolderIconDockbar) child).getUserFolderImageView());
                break;
            case 3:
                child = DXLiveFolderIconDockbar.createLiveDockbarIcon(
                        R.layout.dx_dock_bar_item_live_folder, launcher, this,
                        (LiveFolderInfo) item);
                break;
            case 10:
                child = DXFolderIconDockbar.createDockbarIcon(R.layout.dx_dock_bar_item_folder,
                        launcher, this, (FolderInfo2) item);
                break;
            case 20:
                // A drawer folder is turned into a plain FolderInfo of type 2 built from a copy of
                // its items.
                DrawerFolderInfo df = (DrawerFolderInfo) item;
                ArrayList<ShortcutInfo> infos = new ArrayList<ShortcutInfo>();
                infos = new ArrayList<ShortcutInfo>(df.items);

                // Leave out the first item whose id is -10
                ShortcutInfo shortcutInfoRemove = null;
                int size = infos.size();
                // Only the first item with id -10 is left out; later ones stay.
                for (int i = 0; i < size; i++) {
                    if (infos.get(i).id == -10L) {
                        shortcutInfoRemove = infos.get(i);
                        break;
                    }
                }

                if (shortcutInfoRemove != null) {
                    infos.remove(shortcutInfoRemove);
                }

                FolderInfo folderInfo = new FolderInfo();
                folderInfo.contents = infos;

                folderInfo.sortOrder = df.sortOrder;
                (folderInfo).itemType = 2;
                item = folderInfo;

                child = DXFolderIconDockbar.createDockbarIcon(R.layout.dx_dock_bar_item_folder,
                        launcher, this, folderInfo);
                break;
            default:
                throw new IllegalStateException("Unknown item type: " + item.itemType);
        }

        // With n of 3 and index 5, the view is appended at 3 and index becomes 3.
        if (index <= n) {
            addView(child, index);
        } else {
            addView(child, n);
            index = n;
        }
        // Drops from the all-apps drawer are stored under container -200 at the chosen index.
        if (source instanceof DXAllApps) {
            // Came from all apps -- make a copy
            item.container = -200L;
            LauncherModel.addItemToDatabase(launcher, item,
                    -200L, -1, index, -1, false);
            index += 1;
        }

        refreshItemOrder();

        // Only shortcut items are reported to the launcher.
        if (item instanceof ShortcutInfo) {
            launcher.onShortcutAdded((ShortcutInfo) item);
        }
    }

    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        int n = getChildCount();
        setTag(null);

        if (!acceptDrop(source, x, y, xOffset, yOffset, dragView, dragInfo)) {
            return;
        }

        // The gap is inserted here only when drag is disabled; the slot is computed before
        // insertion and clamped to the child count.
        if (!isDragEnabled()) {
            int index = indexOfPosition(y);

            if (index > n)
                index = n;
            addView(placeholderView2, index);
            animateGap(index);
        }
        layoutPending = false;
    }

    /**
     * Divides the height evenly among the current children (0 when there are none). With
     * drag enabled the slot under y is returned; otherwise y rounds to the nearest slot boundary.
     * For example, height 400 with 4 children gives slotHeight 100, and y=160 yields 1 or
     * (50+160)/100 = 2. The result can equal the child count, which is why callers clamp it.
     */
    @Override
    public int indexOfPosition(int y) {
        int height = getHeight();
        if (getChildCount() == 0) {
            return 0;
        }
        int slotHeight = height / getChildCount();

        if (isDragEnabled()) {
            return y / slotHeight;
        } else {
            int newIndex = (slotHeight / 2 + y) / slotHeight;
            return newIndex;
        }
    }

    @Override
    public void onDragLeave(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        int n = getChildCount();
        if (!acceptDrop(source, x, y, xOffset, yOffset, dragView, dragInfo)) {
            return;
        }
        // The child now in the target slot is captured before the gap moves, so it can be animated
        // out of the way.
        int newIndex = indexOfPosition(y);
        View viewToAttach = getChildAt(newIndex);
        int oldIndex = indexOfChild(placeholderView2);
        n = getChildCount();
        // Repeated hovers over the same slot change nothing.
        if (newIndex == oldIndex) // If its already in the right place, return
        {
            return;
        }
        if (oldIndex != -1) {
            removeViewAt(oldIndex);
        }

        n = getChildCount();
        if (newIndex > n)
            newIndex = n;
        addView(placeholderView2, newIndex);

        // A moved gap animates only the displaced child; a newly inserted gap shifts every
        // neighbour.
        if (oldIndex != -1) {
            onItemAttached(newIndex, viewToAttach, oldIndex);
        } else {
            animateGap(newIndex);
        }

    }

    public void animateGap(int gapIndex) {
        // Slides the children before and after the gap into their new slots
        int n = getChildCount();
        // Nothing to shift with one child or none, or when the gap index is past the last child.
        if (n <= 1 || gapIndex > n - 1) {
            return;
        }
        int height = getHeight();
        // Half-slot heights with n children and with n-1; for height 400 and n 4 these are 50 and
        // 400/6 = 66.
        int slotHeight2 = height / (n * 2);
        int slotHeight2radjusted = height / ((n - 1) * 2);
        // Children above the gap start 16 px lower (66-50 in that example) and slide up to their
        // laid-out place.
        for (int i = 0; i < gapIndex; i += 1) {
            View viewB = getChildAt(i);
            TranslateAnimation anim = new TranslateAnimation(0, 0, slotHeight2radjusted
                    - slotHeight2, 0);
            anim.setDuration(300);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setAnimationListener(new ShiftItemListener(this, viewB));
            viewB.startAnimation(anim);
        }
        // Children below the gap start 16 px higher and slide down; the gap child itself is not
        // animated.
        for (int i = gapIndex + 1; i < n; i += 1) {
            View viewB = getChildAt(i);
            TranslateAnimation anim = new TranslateAnimation(0, 0, slotHeight2 - slotHeight2radjusted, 0);
            anim.setDuration(300);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setAnimationListener(new ShiftItemListener(this, viewB));
            viewB.startAnimation(anim);
        }
    }

    @Override
    public void onItemAttached(int newIndex, View viewToAttach, int oldIndex) {
        if (viewToAttach != null) {
            int n = getChildCount();
            int height = getHeight();
            int slotHeight = height / n;
            // For height 400, 4 children, newIndex 1 and oldIndex 3, slot 100 gives delta -200, so
            // the view starts 200 px higher and slides down to its laid-out position.
            int delta = slotHeight * (newIndex - oldIndex);
            TranslateAnimation anim = new TranslateAnimation(0, 0,
                    delta, 0);
            anim.setDuration(300);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setAnimationListener(new ShiftItemListener(this, viewToAttach));
            viewToAttach.startAnimation(anim);
        }
    }

}
