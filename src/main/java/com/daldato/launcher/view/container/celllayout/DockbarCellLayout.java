/*
 * Keeps a one-row dock grid in step with a drag. When a dragged item enters, the row gains a
 * column (up to five) and the free slot is moved under the pointer. When it leaves, the free slot
 * is moved to the end and that column is dropped. When the drag ends, free slots are collapsed,
 * hidden items are shown again and the new column count is saved. Each column change starts value
 * animators that slide the icons from the old gap spacing to the new one; they are tracked per
 * view. The three drag callbacks and onLayout share the column count and the mHasEnter and
 * mHasDragEnd flags.
 */
package com.daldato.launcher.view.container.celllayout;

import com.daldato.dxhome.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.launcher.exported.AppOperations;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.DockbarConfig;
import com.daldato.launcher.exported.DockbarUpdateTask;
import com.daldato.launcher.exported.ShiftRightHeadListener;
import com.daldato.launcher.exported.ShiftRightHeadDeltaListener;
import com.daldato.launcher.exported.ShiftRightTailListener;
import com.daldato.launcher.exported.ShiftRightTailDeltaListener;
import com.daldato.launcher.exported.ShiftLeftHeadListener;
import com.daldato.launcher.exported.ShiftLeftHeadDeltaListener;
import com.daldato.launcher.exported.ShiftLeftTailListener;
import com.daldato.launcher.exported.ShiftLeftTailDeltaListener;
import com.daldato.launcher.exported.CellContainer;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.TaskExecutor;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.daldato.launcher.view.container.workspace.Workspace;

import java.util.HashMap;
import java.util.Map;

/**
 * Only row 0 is used: every setGridSize call here passes a height of 1. A column counts as empty
 * when its view is missing or not VISIBLE.
 */
public class DockbarCellLayout extends CellLayout {
    /**
     * Set whenever a drag callback changed columns or visibility; onDragEnd saves and refreshes
     * only when it is true, then clears it.
     */
    private boolean mHasChangedDockbar = false;
    /**
     * Tells the next onLayout to put each child back at the x it had before super.onLayout, so
     * running slide animations are not overwritten by the new grid positions.
     */
    private boolean mHasEnter = false;
    /**
     * Maps each child view to the last ValueAnimator that trackAnimator started for it.
     */
    private Map mAnimators = new HashMap();
    /**
     * View tag key; a child tagged true under it has had a shift animation started.
     */
    private static final int FLAG_IS_ANIMATION = R.layout.dockbar_celllayout;
    /**
     * Set by onDragEnd just before requestLayout, so the following layout pass snaps children to
     * lp.pixelX and then clears both layout flags.
     */
    private boolean mHasDragEnd = false;
    /**
     * View tag key; children tagged true under it keep their current x in the snap pass after a
     * drag ends.
     */
    public static final int DOCKBAR_DRAG_END = R.layout.application;

    /**
     * Returns the animation tag key, not a layout to inflate.
     */
    public static int getDockbarResId() {
        return FLAG_IS_ANIMATION;
    }

    public DockbarCellLayout(Context context) {
        this(context, null);
    }

    public DockbarCellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DockbarCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Grows the row by one column when no slot is free or there are more items than columns, and
     * only while the row has fewer than five columns. Example: countX 3, all visible, gives 4
     * columns; the new empty column is moved to the index under x, and the items from there on
     * slide right. If a free slot already exists, only the change flag is set.
     */
    @Override
    public void onDragEnter(int x) {
        if (debug)
            Logger.info("DockbarCellLayout x=" + x + ",hasEmptyView()=" + hasEmptyView()
                    + ",mCountX=" + countX + ",getItemCount()=" + getItemCount());
        logState("onDragEnter 000 ");
        if ((!hasEmptyView() || getItemCount() > countX) && countX < 5) {

            mHasEnter = true;
            // Must run before findTargetCellIndex, which divides the width by the updated countX.
            setGridSize(countX + 1, 1);
            // Occupancy is rebuilt after each grid or cell change so flags from the old column
            // count do not remain.
            resetOccupiedCells();
            
            logState("onDragEnter 111 after setGridSize");

            int index = findTargetCellIndex(x);
            // Moves the last free slot to index, shifting the views in between by one column.
            moveEmptyCellToEnd(index, false);
            resetOccupiedCells();
            
            logState("onDragEnter 222 after moveEmptyTo and before playAddViewAnimationValueAnim");
            // Runs after the move because the animators look views up by their new cells through
            // getCellView.
            playShiftRightAnimation(index);
            mHasChangedDockbar = true;
        } else if (hasEmptyView()) {
            mHasChangedDockbar = true;
        }
        // Base handling runs last, after the row has been resized.
        super.onDragEnter(x);
    }

    /**
     * Adds debug logging around the base grid resize.
     */
    @Override
    public void setGridSize(int mX, int mY) {
        if (debug)
            Logger.debug("begin setGridSize countX=" + mX + ",mWidthGap=" + widthGap + ",mCountX="
                    + countX);
        super.setGridSize(mX, mY);
    }

    /**
     * Only row 0 is cleared because the dock grid is a single row.
     */
    private void resetOccupiedCells() {
        for (int i = 0; i < countX; i++) {
            occupiedCells[i][0] = false;
        }
        clearOccupied();
    }

    /**
     * Undoes the extra column when the drag leaves. The free slot is pushed to the last column,
     * that column is dropped, and the items right of the former free slot slide left. With a
     * single column nothing changes, so the row never shrinks to zero.
     */
    @Override
    public void onDragExit() {
        if (debug)
            Logger.info("DockbarCellLayout hasEmptyView()=" + hasEmptyView() + ",mCountX="
                    + countX + ",getItemCount()=" + getItemCount());
        logState("onDragExit 000 ");
        if (hasEmptyView() && countX > 1) {
            // Holds the column the free slot came from, or -1 when none was found; with -1 no
            // shift animation is played.
            int index = moveEmptyCellToEnd(countX - 1, false);
            
            logState("onDragExit 111 after moveEmptyTo");
            if (debug) {
                Logger.info("DockbarCellLayout after moveEmptyTo index=" + index);
            }
            // Set here too so the next layout keeps the positions that the shift animators are
            // driving.
            mHasEnter = true;
            // The dropped column is the one the move above just filled with the free slot.
            setGridSize(countX - 1, 1);
            resetOccupiedCells();

            logState("onDragExit 222 after setGridSize");
            if (index != -1) {
                playShiftLeftAnimation(index);
            }
            refreshCells();
            mHasChangedDockbar = true;
        }
        super.onDragExit();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // count is taken once so x[] has one entry per child for both passes.
        final int count = getItemCount();
        final float x[] = new float[count];
        // Captures each child's current x before the base layout moves it to its new grid
        // position.
        if (mHasEnter) {
            if (debug)
                Logger.debug("mHasEnter=" + mHasEnter + ",getItemCount()=" + getItemCount()
                        + ",mCountX=" + countX + ",mHasDragEnd=" + mHasDragEnd);
            for (int i = 0; i < count; i++) {
                x[i] = ViewHelper.getX(getItemView(i));
            }
        }
        super.onLayout(changed, left, top, right, bottom);
        // After a drag end, each child whose DOCKBAR_DRAG_END tag is not true is set to lp.pixelX,
        // the x computed from its grid cell; a missing tag counts as false.
        if (mHasDragEnd) {
            for (int i = 0; i < count; i++) {
                final View child = getItemView(i);
                Boolean isDockbarDragEnd = (Boolean)child.getTag(DOCKBAR_DRAG_END);
                if (isDockbarDragEnd == null || !isDockbarDragEnd) {
                    final CellLayout$LayoutParams lp =
                            (CellLayout$LayoutParams)child.getLayoutParams();
                    ViewHelper.setX(child, lp.pixelX);
                    if (debug) {
                        Logger.debug("000 i=" + i + ",lable=" + ((ItemInfo)getItemView(i).getTag()).model.title
                                + ",getX=" + ViewHelper.getX(getItemView(i)) + ",cellX=" + ((ItemInfo)getItemView(i).getTag()).cellX
                                        + ",x[i]=" + x[i] + ",FLAG_IS_ANIMATION="
                                + getItemView(i).getTag(FLAG_IS_ANIMATION) + ",lp.x="
                                        + lp.pixelX);
                    }
                }
            }
            // Both flags are cleared here, so the captured x[] is not reapplied in this pass.
            mHasDragEnd = false;
            mHasEnter = false;
        } else if (mHasEnter) {
            for (int i = 0; i < count; i++) {
                final CellLayout$LayoutParams lp =
                        (CellLayout$LayoutParams)getItemView(i).getLayoutParams();
                if (debug) {
                    Logger.debug("111 i=" + i + ",lable=" + ((ItemInfo)getItemView(i).getTag()).model.title
                            + ",getX=" + ViewHelper.getX(getItemView(i)) + ",cellX=" + ((ItemInfo)getItemView(i).getTag()).cellX
                                    + ",x[i]=" + x[i] + ",FLAG_IS_ANIMATION="
                            + getItemView(i).getTag(FLAG_IS_ANIMATION) + ",lp.x=" + lp.pixelX);
                }
                if (getItemView(i).getVisibility() == View.VISIBLE
                        || getItemView(i).getTag(FLAG_IS_ANIMATION) == null
                        || !(Boolean)getItemView(i).getTag(FLAG_IS_ANIMATION)) {
                    ViewHelper.setX(getItemView(i), x[i]);
                }
            }
            mHasEnter = false;
        }
    }

    /**
     * Debug only; dumps each item's cell, layout params and x.
     */
    private void logState(String event) {
        if (debug) {
            Logger.debug(event + "dockbarCellLayout------------------:mCountX="
                    + countX + ",getItemCount()=" + getItemCount());
            for (int i = 0; i < getItemCount(); i++) {
                View v = getItemView(i);
                ItemInfo itemInfo = (ItemInfo)v.getTag();
                CellLayout$LayoutParams lp = (CellLayout$LayoutParams)v.getLayoutParams();
                Logger.debug("i=" + i +
                        ",cellX=" + itemInfo.cellX +
                        ",lp.cellX=" + lp.cellX +
                        ",text=" + itemInfo.model.title +
                        ",getVisibility=" + v.getVisibility() +
                        ",child.getX()=" + ViewHelper.getX(v) +
                        ",lp.x=" + lp.pixelX +
                        ",child.getWidth()=" + v.getWidth() +
                        ",child.getPaddingLeft()=" + v.getPaddingLeft());
            }
            Logger.debug(event+"dockbarCellLayout------------------end");
        }
    }

    /**
     * Shifts the views between fromX and toX one column toward fromX, then puts the view that was
     * at fromX into toX. Example: fromX 1 and toX 3 give step 1; the view at 2 moves to 1, the
     * view at 3 moves to 2, and the empty cell lands at 3. Equal indices do nothing.
     */
    private void moveEmptyTo(int fromX, int toX) {
        // Fetched before the loop because afterwards column fromX holds the neighbour that moved
        // into it.
        View emptyCell = getCellView(fromX, 0);
        if (debug) {
            Logger.info("DockbarCellLayout moveEmptyTo emptyView=" + emptyCell + ",fromCellX=" + fromX + ",toCellX=" + toX);
        }
        final CellContainer childrenLayout = getShortcutsAndWidgets();

        if (toX != fromX) {
            int step = toX < fromX ? -1 : 1;
            for (int j = fromX; j != toX; j += step) {
                if (debug) {
                    Logger.info("DockbarCellLayout move:from " + (j + step) + " to " + j
                        + ",getChildAt(j + step, 0)=" + (getCellView(j + step, 0) == null ? "null" : getCellView(j + step, 0).getTag()));
                }

                View v = getCellView(j + step, 0);
                // A column with no view is skipped, and no view is moved into column j.
                if(v != null) {
                    CellLayout$LayoutParams lp =
                        (CellLayout$LayoutParams) v.getLayoutParams();
                    setViewCell(getCellView(j + step, 0), j, 0, true);
                    // Locking to the grid and clearing useTempCell make the position computed from
                    // these params, as in setupPosition, use the new cellX rather than tempCellX.
                    lp.isLockedToGrid = true;
                    lp.useTempCell = false;
                    childrenLayout.setupLp(lp);
                }
            }
            // Occupancy is rebuilt after the shifted views have moved and before the empty cell is
            // placed.
            resetOccupiedCells();

            // When fromX had no view, only the shift happens.
            if (emptyCell != null) {
                CellLayout$LayoutParams lp =
                    (CellLayout$LayoutParams) emptyCell.getLayoutParams();
                setViewCell(emptyCell, toX, 0, true);
                lp.isLockedToGrid = true;
                lp.useTempCell = false;
                childrenLayout.setupLp(lp);
            }
        }
    }

    // Moves the last empty cell to toX and returns its former index, or -1 if there is none.
    private int moveEmptyCellToEnd(int toX, boolean animation) {
        int mindex = -1;
        // Scans from the right, so the last free column is chosen; with columns 1 and 3 free it
        // picks 3.
        for (int i = countX -1; i >= 0; i--) {
            View v = getCellView(i, 0);
            if(v == null || v.getVisibility() != View.VISIBLE) {
                mindex = i;
                moveEmptyTo(mindex, toX);
                break;
            }
        }
        return mindex;
    }

    /**
     * Maps a drop x to a column by splitting the width evenly. With a free slot the column under x
     * is used; otherwise x is rounded to the nearest column boundary, giving an insert position.
     * Example: width 480, countX 4, cellWidth 120, x 200 gives 200/120 = 1 with a free slot and
     * (200+60)/120 = 2 without. A row with no items gives 0.
     */
    private int findTargetCellIndex(int x) {
        int index = 0;
        final int count = getItemCount();
        if (0 == count) {
            index = 0;
        } else {
            int cellWidth = getWidth() / countX;
            if (hasEmptyView()) {
                index = x / cellWidth;
            } else {
                index = (x + cellWidth / 2) / cellWidth;
            }
            if (debug) {
                Logger.info("DockbarCellLayout findTartCellIndex index=" + index);
            }
        }
        return index;
    }

    /**
     * A hidden view counts as free, the same as a missing one.
     */
    private boolean hasEmptyView() {
        boolean res = false;
        for (int i = 0; i < countX; i++) {
            View v = getCellView(i, 0);
            if(v == null || v.getVisibility() != View.VISIBLE) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * Same test as hasEmptyView, but returns the leftmost free column, or -1.
     */
    private int findFirstEmptyIndex() {
        int index = -1;
        for (int i = 0; i < countX; i++) {
            View v = getCellView(i, 0);
            if(v == null || v.getVisibility() != View.VISIBLE) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Settles the row after a drop in three stages: collapse free slots, make room for any item
     * that is hidden or lies outside the grid, then persist if anything changed.
     */
    public void onDragEnd() {
        if (debug)
            Logger.info("DockbarCellLayout hasEmptyView()=" + hasEmptyView() + ",mCountX="
                    + countX + ",getItemCount()=" + getItemCount() + ",mHasChangedDockbar="
                    + mHasChangedDockbar);
        
        logState("onDragEnd 000 ");

        // Each pass either removes one column or makes one hidden view visible, so the loop ends.
        while (hasEmptyView() && countX > 1) {
            int index = findFirstEmptyIndex();
            View v = getCellView(index, 0);

            // When the first free column has no view, the last free column is removed; the
            // left-shift animation plays only once no free slot remains. A free column that does
            // hold a view is a hidden view, which is shown again instead.
            if (index == -1 || v == null) {
                index = moveEmptyCellToEnd(countX - 1, false);
                setGridSize(countX - 1, 1);
                if(!hasEmptyView()) {
                    playShiftLeftAnimation(index);
                }
            } else {
                AppOperations.setViewVisibility(v, View.VISIBLE);
            }
            resetOccupiedCells();

            logState("onDragEnd 111");
            mHasChangedDockbar = true;
        }
        // More items than columns means an item lies outside the row. Scanning from the last item,
        // the first one that is hidden or has cellX beyond the grid gets one extra column and is
        // shown.
        if (countX < getItemCount()) {
            logState("onDragEnd 222 mCountX < getItemCount()");
            for (int i = getItemCount() -1; i >= 0; i--) {
                final View child = getItemView(i);
                final CellLayout$LayoutParams lp =
                        (CellLayout$LayoutParams)child.getLayoutParams();
                if (child.getVisibility() == View.VISIBLE && lp.cellX < countX) {
                    continue;
                } else {
                    setGridSize(countX + 1, 1);
                    // For the dragged cell, the view at lp.cellX is moved to dragInfo.cellX,
                    // shifting the views in between.
                    if (dragInfo.cell == child) { 
                        moveEmptyTo(lp.cellX, dragInfo.cellX);
                    }
                    AppOperations.setViewVisibility(child, View.VISIBLE);
                    
                    logState("onDragEnd 333 i=" + i);
                    break;
                }
            }
            mHasChangedDockbar = true;
        }
        if (mHasChangedDockbar) {
            // Animators are cancelled before the count is saved and the layout snaps.
            stopAllAnimations();
            mHasChangedDockbar = false;
            // The column count is stored per position of this layout in its parent. The parent
            // must be a ViewGroup here and a Workspace below.
            int index =
                    ((ViewGroup)getParent()).indexOfChild(this);
            int oldCountX = DockbarConfig.getCountX(index);
            DockbarConfig.setCountX(index, countX);
            
            logState("onDragEnd 444 before rebind");

            Logger.debug("index=" + index + ",oldCountX=" + oldCountX);
            // refresh all items when the column count changes to or from 5
            if (oldCountX != countX && (countX == 5 || oldCountX == 5)) {
                int N = getItemCount();
                for (int i = 0; i < N; i++) {
                    ItemInfo info =
                            (ItemInfo)getItemView(i).getTag();
                    info.refreshIcon();
                }

                ((Workspace)getParent())
                        .getCellLayoutItemController().refresh(true);
            } else {
                ((Workspace)getParent())
                        .getCellLayoutItemController().refresh(false);
            }

            logState("onDragEnd 555 before updateDatabase");

            // Set before requestLayout so the resulting pass snaps children; the database write is
            // handed to TaskExecutor as a DockbarUpdateTask.
            mHasDragEnd = true;
            requestLayout();
            updateDatabase();
        }
    }

    /**
     * Cancels a running animator only for children that are in mAnimators and tagged true under
     * FLAG_IS_ANIMATION.
     */
    private void stopAllAnimations() {
        final int count = getItemCount();
        if (debug) {
            Logger.debug("stopAllAnimations itemCount=" + count);
        }
        for (int i = 0; i < count; i++) {
            View child = getItemView(i);
            CellLayout$LayoutParams lp =
                    (CellLayout$LayoutParams)child.getLayoutParams();
            if (child != null && mAnimators.containsKey(child)
                    && child.getTag(FLAG_IS_ANIMATION) != null
                    && (Boolean)child.getTag(FLAG_IS_ANIMATION)
                    && ((ValueAnimator)mAnimators.get(child)).isRunning()) {
                ((ValueAnimator)mAnimators.get(child)).cancel();
            }
        }
        
        logState("after stopAllAnimations");
    }

    private void updateDatabase() {
        TaskExecutor.execute(new DockbarUpdateTask(this));
    }

    /**
     * Animates the row after a column was inserted at addPos; countX already includes it. widthGap
     * is the old gap, countX-1 cells over countX gaps, and newWidthGap is countX cells over
     * countX+1 gaps. Example: width 480, cellWidth 80, countX 4 give widthGap (480-240)/4 = 60 and
     * newWidthGap (480-320)/5 = 32.
     */
    private void playShiftRightAnimation(int addPos) {
        final int count = countX;
        // Nothing is animated with one column or when addPos lies past the last column.
        if (count <= 1 || addPos > count - 1) {
            return;
        }
        final int right = getWidth();
        final int left = 0;
        final int widthGap =
                ((right - left) - (countX - 1) * cellWidth)
                        / (countX);
        final int newWidthGap =
                ((right - left) - (countX) * cellWidth)
                        / (countX + 1);

        // Cells left of the insert keep their column; in the example i 1 gives lastIndex 140 and
        // index 112, so the delta is -28+32-60 = -56.
        for (int i = 0; i < addPos; i++) {
            final View view = getCellView(i, 0);
            if (view != null) {
                int lastIndex = left + (cellWidth + widthGap) * i;
                final int index = left + (cellWidth + newWidthGap) * i;
                final int xCenterDelta =
                        (index - lastIndex) + newWidthGap - widthGap;
                final CellLayout$LayoutParams lp =
                        (CellLayout$LayoutParams)view.getLayoutParams();
                final float fromX = ViewHelper.getX(view);
                if (debug) {
                    Logger.debug("000 addAnimation i=" + i + ",getX=" + fromX + ",lp.x=" + lp.pixelX
                            + ",widthGap=" + newWidthGap + ",widthGapLast=" + widthGap + ",mCellWidth="
                                    + cellWidth + ",lastX=" + lastIndex + ",x=" + index
                            + ",xCenterDelta=" + xCenterDelta + ",lable="
                            + ((ItemInfo)view.getTag()).model.title);
                }

                ValueAnimator animator =
                        ValueAnimator.ofFloat(new float[] {0, 1F});
                animator.setDuration(300L);
                animator.addListener(new ShiftRightHeadListener(this, view, index, lp));
                animator.addUpdateListener(new ShiftRightHeadDeltaListener(this, view, index, xCenterDelta, lp));
                trackAnimator(view, animator);
            }
        }
        // Cells right of the insert were one column further left before; i 3 gives index 336 and
        // lastIndex 280, so the delta is 56+32-60 = 28. The inserted column itself is skipped.
        for (int i = addPos + 1; i < count; i++) {
            final View view = getCellView(i, 0);
            if (view != null) {
                int index = left + (cellWidth + newWidthGap) * i;
                int lastIndex = left + (cellWidth + widthGap) * (i - 1);
                final int xCenterDelta =
                        (index - lastIndex) + newWidthGap - widthGap;
                final CellLayout$LayoutParams lp =
                        (CellLayout$LayoutParams)view.getLayoutParams();
                final float fromX = ViewHelper.getX(view);
                if (debug) {
                    Logger.debug("111 i=" + i + ",getX=" + fromX + ",lp.x=" + lp.pixelX + ",widthGap=" + newWidthGap
                            + ",widthGapLast=" + widthGap + ",mCellWidth=" + cellWidth + ",lastX="
                                    + lastIndex + ",x=" + index + ",xCenterDelta=" + xCenterDelta
                            + ",lable=" + ((ItemInfo)view.getTag()).model.title);
                }

                ValueAnimator animator =
                        ValueAnimator.ofFloat(new float[] {0, 1F});
                animator.setDuration(300L);
                animator.addListener(new ShiftRightTailListener(this, view, index, lp));
                animator.addUpdateListener(new ShiftRightTailDeltaListener(this, view, index, xCenterDelta, lp));
                trackAnimator(view, animator);
            }
        }
    }

    /**
     * Animates after a column was removed; countX is already the new count, so widthGap uses
     * countX+1 cells over countX+2 gaps. Example: width 480, cellWidth 80, countX 3 give widthGap
     * (480-320)/5 = 32 and newWidthGap (480-240)/4 = 60.
     */
    private void playShiftLeftAnimation(int startPos) {
        final int count = countX;
        if (count > 0 && startPos <= count) {
            final int right = getWidth();
            final int left = 0;
            final int widthGap =
                    ((right - left) - (countX + 1) * cellWidth)
                            / (countX + 2);
            final int newWidthGap =
                    ((right - left) - (countX) * cellWidth)
                            / (countX + 1);

            // Cells before startPos keep their column; i 1 gives lastIndex 112 and index 140, so
            // the delta is 28+60-32 = 56.
            for (int i = 0; i < startPos; i++) {
                final View view = getCellView(i, 0);
                if (view != null) {
                    int lastIndex = left + (cellWidth + widthGap) * i;
                    final int index = left + (cellWidth + newWidthGap) * i;
                    final int xCenterDelta =
                            (index - lastIndex) + newWidthGap - widthGap;
                    final CellLayout$LayoutParams lp =
                            (CellLayout$LayoutParams)view.getLayoutParams();
                    final float fromX = ViewHelper.getX(view);
                    if (debug) {
                        Logger.debug("000 i=" + i + ",getX=" + fromX + ",lp.x=" + lp.pixelX
                                + ",widthGap=" + newWidthGap + ",widthGapLast=" + widthGap
                                + ",mCellWidth=" + cellWidth + ",lastX=" + lastIndex + ",x="
                                        + index + ",xCenterDelta=" + xCenterDelta + ",lable="
                                + ((ItemInfo)view.getTag()).model.title);
                    }
                    ValueAnimator animator =
                            ValueAnimator.ofFloat(new float[] {0, 1F});
                    animator.setDuration(300L);
                    animator.addListener(new ShiftLeftHeadListener(this, view, index, lp));
                    animator.addUpdateListener(new ShiftLeftHeadDeltaListener(this, view, index, xCenterDelta, lp));
                    trackAnimator(view, animator);
                }
            }
            // Cells from startPos on were one column further right; i 1 gives index 140 and
            // lastIndex 224, so the delta is -84+60-32 = -56.
            for (int i = startPos; i < count; i++) {
                final View view = getCellView(i, 0);
                if (view != null) {
                    int index = left + (cellWidth + newWidthGap) * (i);
                    int lastIndex =
                            left + (cellWidth + widthGap) * (i + 1);
                    final int xCenterDelta =
                            (index - lastIndex) + newWidthGap - widthGap;
                    final CellLayout$LayoutParams lp =
                            (CellLayout$LayoutParams)view.getLayoutParams();
                    final float fromX = ViewHelper.getX(view);
                    if (debug) {
                        Logger.debug("111 i=" + i + ",getX=" + fromX + ",lp.x=" + lp.pixelX + ",widthGap="
                                + newWidthGap + ",widthGapLast=" + widthGap + ",mCellWidth="
                                        + cellWidth + ",lastX=" + lastIndex + ",x=" + index
                                + ",xCenterDelta=" + xCenterDelta + ",lable="
                                + ((ItemInfo)view.getTag()).model.title);
                    }

                    ValueAnimator animator =
                            ValueAnimator.ofFloat(new float[] {0, 1F});
                    animator.setDuration(300L);
                    animator.addListener(new ShiftLeftTailListener(this, view, index, lp));
                    animator.addUpdateListener(new ShiftLeftTailDeltaListener(this, view, index, xCenterDelta, lp));
                    trackAnimator(view, animator);
                }
            }
        }
    }

    /**
     * Keeps one animator per view: the previous one is cancelled, the view is tagged as animating,
     * and the new one is stored and started.
     */
    private void trackAnimator(final View view, ValueAnimator animator) {
        if (mAnimators.containsKey(view)) {
            ((ValueAnimator)mAnimators.get(view)).cancel();
        }
        view.setTag(FLAG_IS_ANIMATION, true);
        mAnimators.put(view, animator);
        animator.start();
    }
}
