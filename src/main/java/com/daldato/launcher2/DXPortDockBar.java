/*
 * Portrait dock bar that accepts drag-and-drop of shortcuts and folders into one row of
 * equal-width cells. While a drag hovers, onDragEnter and onDragOver insert or move the shared
 * placeholder mEmptyView to the cell under the pointer, sliding neighbours with translate
 * animations. onDrop then takes the placeholder's slot and puts either the dragged dock child
 * (internal drop) or a newly built view (external drop) there, animates it in and refreshes the
 * database. findTartCellIndex maps an x coordinate to a cell by dividing the bar width by the
 * current child count, so every index depends on whether the placeholder is in the bar at that
 * moment.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.dockbar.DXDockBar;
import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.drawer.DXAllApps;
import com.daldato.launcher2.workspace.ShortcutInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;

/**
 * Dock Bar for DXLauncher, one kind of DropTarget.
 */
public class DXPortDockBar extends DXDockBar {

    public DXPortDockBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        // A drag that started in this bar moves an existing child; any other source adds a new
        // item.
        if (source != this) {
            onDropExternal(source, x, y, xOffset, yOffset, dragView, dragInfo);
        } else {
            onDropInternal(source, x, y, xOffset, yOffset, dragView, dragInfo);
        }
        // endDrag runs after either branch has placed its view, and isUpdateDatabase is set back
        // to true here after onDragEnter cleared it for the hover.
        endDrag();
        isUpdateDatabase = true;
    }

    /**
     * Handle drops exists in dock bar.
     */
    public void onDropInternal(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {

        // The placeholder's slot is the drop slot, and removing it leaves that index free for the
        // dragged view.
        int index = indexOfChild(mEmptyView);
        if (index != -1) {
            // Add mDraggingView to the EmptyView index.
            removeViewAt(index);
        } else {
            // With no placeholder, one is briefly put at the front so findTartCellIndex counts it
            // and uses plain floor division x / cellWidth, then it is taken out again. Example: a
            // 400-wide bar with 3 children plus the placeholder gives cellWidth 100, so x 250
            // yields index 2.
            addView(mEmptyView, 0);
            index = findTartCellIndex(x);
            removeViewAt(0);
        }

        // Remove dragging view
        int draggingIndex = indexOfChild(mDraggingViewParent);
        // The dragged view may still be a child of the bar; it is taken out so it can be
        // reinserted at the drop index.
        if (draggingIndex != -1) {
            removeViewAt(draggingIndex);
        }

        // add
        mDraggingViewParent.setVisibility(View.VISIBLE);
        int childCount;
        childCount = getChildCount();
        // The removals above can leave fewer children than index, and an index past the end is
        // invalid for addView, so the view is appended instead.
        if (index > childCount) {
            index = childCount;
        }
        addView(mDraggingViewParent, index);
        playDropViewAnimation(mDraggingViewParent, dragView, true);

        // The reference is released so the next drag does not start with this view.
        mDraggingViewParent = null;
        // An original index of -1 means the old position is unknown, so the whole bar is written.
        // Dropping back on the same index switches to dock-bar edit mode instead of saving, and
        // any other index saves just the move from old to new.
        if (mDraggingViewParentIndex != -1) {
            if (mDraggingViewParentIndex == index) {
                mLauncher.changeToDockbarEditMode();// Edit mode
                mLauncher.mLastLeftTopMode = mLauncher.mLeftTopMode;
            } else {
                updateDatabase(index, mDraggingViewParentIndex);
            }
        } else {
            updateDatabase();
        }
    }

    /**
     * Animates the placed view from where the drag image sits on screen into its cell: a scale
     * from the drag-image size (internal drops only), a translation from the drag image's offset,
     * and a fade up to opaque, all over 400 ms. Returns without animating when either view or the
     * icon used for measuring is missing.
     */
    private void playDropViewAnimation(View view, DragView dragView, boolean viewDragingIsView) {
        if (view == null || dragView == null) {
            return;
        }
        int dropPos = indexOfChild(view);
        View iconView;
        if (viewDragingIsView) {
            iconView = view.findViewById(R.id.dockbar_favorite_image_view);
        } else {
            iconView = mAllAppsButton;
        }
        if (iconView == null) {
            return;
        }

        int[] dragViewLoc = new int[2];
        dragView.getLocationOnScreen(dragViewLoc);// Drag start local
        int[] dropViewLoc = new int[2];
        iconView.getLocationOnScreen(dropViewLoc);// Drop end location

        // Drop x location
        int cellCount = getChildCount();
        int width = getWidth();
        int cellWidth = (width / cellCount);
        // The destination x is computed from the cell layout rather than read from the view,
        // placing the icon centred in its slot. Example: width 400, 4 children, dropPos 1 and a
        // 60-wide icon give cellWidth 100 and x 100 + 20 = 120.
        dropViewLoc[0] = dropPos * cellWidth + (cellWidth - iconView.getWidth()) / 2;

        AnimationSet anim = new AnimationSet(false);
        // For internal drops the scale starts at the drag image's size relative to the icon, so a
        // 90-wide drag image over a 60-wide icon begins at 1.5 and shrinks to 1.0; external drops
        // start at full size.
        ScaleAnimation scale = new ScaleAnimation(viewDragingIsView ? (float) dragView.getWidth()
                / iconView.getWidth() : 1.0f, 1.0f, viewDragingIsView ? (float) dragView.getHeight()
                / iconView.getHeight() : 1.0f, 1.0f);
        // The translation starts at the drag image's offset from the destination; external drops
        // measure against mAllAppsButton and add a fixed 40 pixels on each axis.
        TranslateAnimation transA = new TranslateAnimation(viewDragingIsView ?
                dragViewLoc[0] - dropViewLoc[0] : dragViewLoc[0]
                - dropViewLoc[0] + 40, 0,
                viewDragingIsView ? dragViewLoc[1] - dropViewLoc[1] : dragViewLoc[1]
                        - dropViewLoc[1] + 40, 0);

        AlphaAnimation alpha = new AlphaAnimation(0.627451f, 1);

        anim.addAnimation(scale);
        anim.addAnimation(transA);
        anim.addAnimation(alpha);
        anim.setDuration(400);

        // The drag image is hidden so only the animated view is seen arriving.
        dragView.setVisibility(View.INVISIBLE);
        view.startAnimation(anim);
    }

    /**
     * Handle drops come from other application, such as all folder, or group.
     */
    public void onDropExternal(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        // dragInfo must be an ItemInfo; anything else fails this cast.
        ItemInfo ii = (ItemInfo) dragInfo;

        // Add drag view according mEmptyView position
        int index = indexOfChild(mEmptyView);
        // Read before the placeholder is removed; this value bounds the clamp further down.
        int childCount = getChildCount();
        // Same slot choice as onDropInternal: the placeholder's index, or a cell computed with a
        // temporary placeholder at the front.
        if (index != -1) {
            // Add mDraggingView to the EmptyView index.
            removeViewAt(index);
        } else {
            addView(mEmptyView, 0);
            index = findTartCellIndex(x);
            removeViewAt(0);
        }

        // Add view
        View view = null;
        UserFolderInfo folderInfo = null;
        DrawerUserFolderInfo dfInfo = null;
        // Types 10 and 20 are rebuilt as new folder infos below instead of being placed as they
        // are, so their incoming info keeps its cellX.
        if (ii.itemType != 10 && ii.itemType != 20) {
            ii.cellX = index;
        }
        // Each type builds its own dock view, and an unknown type throws before anything is added
        // to the bar.
        switch (ii.itemType) {
            case 0:
            case 1:
                // Items with container -1 are copied into a fresh ShortcutInfo, so the dock entry
                // is a separate object from the dragged one.
                if (ii.container == -1L && ii instanceof ApplicationInfo) {
                    // Came from all apps -- make a copy
                    ii = new ShortcutInfo((ApplicationInfo) ii);
                } else if (ii.container == -1L && ii instanceof ShortcutInfo) {
                    ii = new ShortcutInfo((ShortcutInfo) ii);
                }

                view = mLauncher.createDockbarShortcut(2130903053,
                        this, (ShortcutInfo) ii);
                break;

            case 2:
                view = DXFolderIconDockbar.fromXml(2130903054,
                    mLauncher, this, ((UserFolderInfo) ii));

                // The folder's image is registered as a drop target so later drags can land on the
                // folder itself.
                mDragController.addDropTarget(((DXFolderIconDockbar) view)
                    .getFavoriteImageView());
                break;
            case 3:
                view = DXLiveFolderIconDockbar.fromXml(2130903055,
                    mLauncher, this, (LiveFolderInfo) ii);

                break;
            case 10:
                // Type 10 is copied field by field into a new DrawerUserFolderInfo with container
                // -200 and the drop index as cellX; the dragged info is left unchanged.
                dfInfo = new DrawerUserFolderInfo();
                dfInfo.id = ii.id;
                dfInfo.cellX = ii.cellX;
                dfInfo.cellY = ii.cellY;
                dfInfo.spanX = ii.spanX;
                dfInfo.spanY = ii.spanY;
                dfInfo.screen = ii.screen;
                dfInfo.itemType = ii.itemType;
                dfInfo.container = -200L;
                dfInfo.location = ii.location;
                dfInfo.cellX = index;

                view = DXFolderIconDockbar.fromXml(2130903054,
                    mLauncher, this, dfInfo);
                break;
            case 20:
                {
                    // Type 20 is shown as a new UserFolderInfo holding a shallow clone of the
                    // contents list, so removing an entry here leaves the source folder's list
                    // untouched.
                    DrawerUserFolderInfo dfInfoTmp = (DrawerUserFolderInfo) ii;
                    // copy to a new folderInfo to test
                    ArrayList<ShortcutInfo> list = new ArrayList<ShortcutInfo>();
                    list = (ArrayList<ShortcutInfo>) dfInfoTmp.contents.clone();
                    int lengthOftest = list.size();
                    {
                    	// Only the first entry with id -10 is removed, and break exits before the
                    	// shifted indexes matter.
                    	for (int t = 0; t < lengthOftest; t++) {
                    		if (((ShortcutInfo) list.get(t)).id == -10) {
                    			list.remove(t);
                    			break;
                    		}
                    	}
                    }
                    folderInfo = new UserFolderInfo();
                    folderInfo.contents = list;
                    folderInfo.title = dfInfoTmp.title;
                    // Given item type 2, the type handled by case 2, so the copy is stored as an
                    // ordinary folder.
                    folderInfo.itemType = 2;
                    view = DXFolderIconDockbar.fromXml(2130903054,
                            mLauncher, this, folderInfo);
                    mDragController.addDropTarget(((DXFolderIconDockbar) view)
                            .getFavoriteImageView());
                }
                break;
            default:
                throw new IllegalStateException("Unknown item type: " + ii.itemType);
        }

        // Clamp so addView never receives an index past the end of the child list.
        if (index > childCount) {
            index = childCount;
        }
        addView(view, index);
        // false selects mAllAppsButton as the measured icon and skips the initial scale.
        playDropViewAnimation(view, dragView, false);

        // Only drops from the all-apps drawer insert new database rows, at container -200 with the
        // drop index as rank; other sources get only the updateDatabase call below.
        if (source instanceof DXAllApps) {
            int rank = index;
            if (ii.itemType == 20) {
                LauncherModel.addItemToDatabase(mLauncher, folderInfo,
                        -200L,
                        -1, rank, -1, false);
            } else if (ii.itemType == 10) {
                LauncherModel.addItemToDatabase(mLauncher, dfInfo,
                        -200L,
                        -1, rank, -1, false);
            } else {
                LauncherModel.addItemToDatabase(mLauncher, ii,
                        -200L,
                        -1, rank, -1, false);
                // Plain items insert the dragged info itself, which is then marked with container
                // -200 to match its stored row.
                ii.container = -200L;
                rank++;
            }
        }
        updateDatabase();

        // Only shortcut drops reach notifyMsgAndPhone; folder items do not.
        if (ii instanceof ShortcutInfo) {
            mLauncher.notifyMsgAndPhone((ShortcutInfo) ii);
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see com.daldato.launcher2.DXDockBar#onDragEnter(com.daldato.launcher2.DragSource,
     *      int, int, int, int, com.daldato.launcher2.DragView, java.lang.Object)
     */
    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        int childCount = getChildCount();

        setTag(null);
        // In bottom-bar mode 3 the launcher is switched according to mLeftTopMode: 0 goes to
        // normal mode, 1 to dock-bar edit mode.
        if (mLauncher.mBottomBar.mBottombarMode == 3) {
            if (mLauncher.mLeftTopMode == 0) {
                mLauncher.changeToNormalMode();
            } else if (mLauncher.mLeftTopMode == 1) {
                mLauncher.changeToDockbarEditMode();
            }
        }

        if (acceptDrop(source, x, y, xOffset, yOffset, dragView, dragInfo)) {
            updateAllAppsButton(mLauncher);
            // Only one placeholder is inserted per hover. Without a placeholder findTartCellIndex
            // rounds to the nearest gap: width 300 with 3 children gives cellWidth 100, so x 140
            // yields (50 + 140) / 100 = 1.
            if (!hasEmptyView()) {
                int startIndex = findTartCellIndex(x);
                childCount = getChildCount();
                if (startIndex > childCount) {
                    startIndex = childCount;
                }
                addView(mEmptyView, startIndex);
                playAddViewAnimation(startIndex);
            }
            // Cleared for the duration of the hover; onDrop sets it back.
            isUpdateDatabase = false;
            updateDockbarBackground();
        }

    }

    /**
     * Return the index of cell which x pass.
     *
     * @param x
     * @return index of cell which x pass.
     */
    public int findTartCellIndex(int x) {
        // With the placeholder present every cell is a slot, so floor division picks the cell
        // under x; without it, adding half a cell rounds to the nearest gap between icons. An
        // empty bar maps to 0, which also avoids dividing by zero, and x beyond the width can
        // yield an index past the end, which callers clamp.
        int width = getWidth();
        int childCount = getChildCount();
        if (childCount == 0) {
            return 0;
        }
        int cellWidth = (width / childCount);
        int startIndex;
        if (hasEmptyView()) {
            startIndex = (x / cellWidth);
        } else {
            startIndex = (cellWidth / 2 + x) / cellWidth;
        }
        return startIndex;
    }

    /**
     * (non-Javadoc)
     *
     * @see com.daldato.launcher2.DXDockBar#onDragOver(com.daldato.launcher2.DragSource,
     *      int, int, int, int, com.daldato.launcher2.DragView, java.lang.Object)
     */
    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        int childCount = getChildCount();
        if (acceptDrop(source, x, y, xOffset, yOffset, dragView, dragInfo)) {
            int startIndex = findTartCellIndex(x);
            // The child in the pointer's cell is looked up before the placeholder moves, so it can
            // be animated out of its old slot.
            final View targetView = getChildAt(startIndex);

            int index = indexOfChild(mEmptyView);

            childCount = getChildCount();
            // Work happens only when the pointer's cell differs from the placeholder's index, so
            // repeated drag-over events inside one cell do nothing.
            if (startIndex != index) {
                updateAllAppsButton(mLauncher);
                if (index != -1) {
                    removeViewAt(index);
                }
                // Re-read because removing the placeholder shrinks the count used for clamping.
                childCount = getChildCount(); // if removeViewAt
                if (startIndex > childCount) {
                    startIndex = childCount;
                }

                addView(mEmptyView, startIndex);
                // An existing placeholder means a move, so only the displaced view slides; a first
                // insertion slides all neighbours apart instead.
                if (index != -1) {
                    playMoveViewAnimation(startIndex, targetView, index);
                } else {
                    playAddViewAnimation(startIndex);
                }
            }
        }
    }

    /**
     * Move drag view to the empty view destination Add view
     *
     * @param startIndex the index start to add view.
     */
    @Override
    public void playAddViewAnimation(int startIndex) {
        int childCount;
        childCount = getChildCount();
        // Nothing is animated when the placeholder is the only child or the index lies past the
        // last child.
        if (childCount <= 1 || startIndex > (childCount - 1)) {
            return;
        }
        int duration = 300;
        int width = getWidth();
        // Each neighbour slides by the difference between half a cell after and before the
        // insertion. Example: width 400 and 4 children after the add give startWidth 50 and
        // cellWidth 400 / 6 = 66, so views left of the new slot start 16 pixels right and views
        // after it start 16 pixels left, both easing to 0.
        int startWidth = width / (childCount * 2);
        int fromX, toX;
        int cellWidth = width / ((childCount - 1) * 2);
        for (int i = 0; i < startIndex; i++) {
            fromX = cellWidth - startWidth;
            toX = 0;
            final View childView = getChildAt(i);
            TranslateAnimation dockAnimation = new TranslateAnimation(fromX, toX, 0, 0);
            dockAnimation.setDuration(duration);
            dockAnimation.setInterpolator(new DecelerateInterpolator());
            dockAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    // Clearing the finished animation leaves the view at its laid-out position.
                    childView.clearAnimation();
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            childView.startAnimation(dockAnimation);
        }

        // The placeholder at startIndex itself is skipped.
        for (int i = startIndex + 1; i < childCount; i++) {
            fromX = startWidth - cellWidth;
            toX = 0;
            final View childView = getChildAt(i);
            TranslateAnimation dockAnimation = new TranslateAnimation(fromX, toX, 0, 0);
            dockAnimation.setDuration(duration);
            dockAnimation.setInterpolator(new DecelerateInterpolator());
            dockAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    childView.clearAnimation();
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            childView.startAnimation(dockAnimation);
        }
    }

    /**
     * Move drag view to the empty view destination Remove view
     *
     * @param deleteViewIndex, the index of the view that will be deleted
     */
    @Override
    public void playRemoveViewAnimation(int deleteViewIndex) {
        final int duration = 300;
        int fromX, toX;
        int childCount = getChildCount();
        if (deleteViewIndex < 0 || deleteViewIndex > childCount) {
            return;
        }

        // The mirror of playAddViewAnimation, treating the current count as the count after
        // removal: startWidth uses it and cellWidth uses it plus one. Example: width 400 and 3
        // children give 66 and 50, so views before the gap start 16 pixels left and the rest start
        // 16 pixels right.
        for (int i = 0; i < deleteViewIndex; i++) {
            final View v = getChildAt(i);
            int width = getWidth();
            int startWidth = width / (childCount * 2);
            int cellWidth = width / ((childCount + 1) * 2);
            fromX = cellWidth - startWidth;
            toX = 0;
            TranslateAnimation dockAnimation = new TranslateAnimation(fromX, toX, 0, 0);
            dockAnimation.setDuration(duration);
            dockAnimation.setInterpolator(new DecelerateInterpolator());
            dockAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    v.clearAnimation();
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            v.startAnimation(dockAnimation);
        }

        for (int i = deleteViewIndex; i < childCount; i++) {
            final View v = getChildAt(i);
            int width = getWidth();
            int startWidth = width / (childCount * 2);
            int cellWidth = width / ((childCount + 1) * 2);
            fromX = startWidth - cellWidth;
            toX = 0;
            TranslateAnimation dockAnimation = new TranslateAnimation(fromX, toX, 0, 0);
            dockAnimation.setDuration(duration);
            dockAnimation.setInterpolator(new DecelerateInterpolator());
            dockAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    v.clearAnimation();
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            v.startAnimation(dockAnimation);
        }
    }

    /**
     * @param startIndex Move drag view according the empty view
     */
    @Override
    public void playMoveViewAnimation(int startIndex, final View targetView, int index) {
        if (targetView != null) {
            int duration = 300;

            int childCount = getChildCount();
            int width = getWidth();
            int cellWidth = (width / childCount);

            int fromX, toX;

            // The offset is the index distance times the cell width. Example: in a 400-wide bar
            // with 4 children, startIndex 1 and index 3 give fromX (1 - 3) * 100 = -200, easing to
            // 0.
            fromX = (startIndex - index) * cellWidth;
            toX = 0;
            TranslateAnimation dockAnimation = new TranslateAnimation(fromX, toX, 0, 0);
            dockAnimation.setDuration(duration);
            dockAnimation.setInterpolator(new DecelerateInterpolator());
            dockAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    targetView.clearAnimation();
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            targetView.startAnimation(dockAnimation);
        }
    }

}
