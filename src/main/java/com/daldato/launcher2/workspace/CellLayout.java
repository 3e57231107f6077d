/*
 * Arranges launcher items on a grid of equal cells, tracks which cells are taken, maps touches and
 * pixels to cells, and searches for vacant space when an item is placed or moved. onMeasure
 * derives the gaps between cells from the offered size and orientation, and each child's
 * CellLayoutParams turns its cell and span into a pixel size and position; onLayout then places
 * the child there. On a touch-down, onInterceptTouchEvent calls findCellInfo, which fills the
 * single shared cellInfo and stores it as the tag. When the touch hits empty space, getTag later
 * expands that cell into every vacant rectangle around it, and findNearestVacantArea chooses among
 * those rectangles. The occupied matrix, tempRect and tempCell are shared scratch state: every
 * method that calls fillOccupancy overwrites the matrix, so it holds only the most recent result.
 * Drawing asks the parent's current effect for a depth for each child and draws the children in
 * depth order.
 */
package com.daldato.launcher2.workspace;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.DXShortCut;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.WidgetViewBase;
import com.daldato.launcher2.config.LauncherConfig;
import com.daldato.launcher2.drawer.DXAllApps;
import com.daldato.launcher2.dxwidgethost.DXExtraWidgetView;
import com.daldato.launcher2.DXEffectInfo;
import com.daldato.launcher2.DXEffectFactory;
import com.daldato.launcher2.folder.Folder;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.util.ViewAnimationHelper;

import java.util.ArrayList;
import java.util.List;

import mobi.intuitit.android.widget.WidgetCellLayout;

/**
 * Every grid method works in orientation-adjusted counts: in portrait countX is cellCountX and
 * countY is cellCountY, and in landscape the two are swapped. The occupied matrix is always
 * indexed [countX][countY].
 */
public class CellLayout extends WidgetCellLayout {

    /**
     * Scratch rectangle used for hit tests in findCellInfo and isPointInChild. It is overwritten
     * on each use.
     */
    protected final Rect tempRect = new Rect();

    /**
     * The one hit record reused for every touch. findCellInfo overwrites it and returns this same
     * object, so a caller that keeps it will see the values from later touches. Its screen is set
     * when the view is attached.
     */
    protected final CellContextInfo cellInfo = new CellContextInfo();

    /**
     * Scratch pair shared by findCellInfo (cell coordinates), onLayout (screen location) and
     * findNearestVacantArea (pixel corner).
     */
    int[] tempCell = new int[2];

    /**
     * Set after a touch on empty space and cleared once refreshTagInfo has expanded the vacant
     * spans, so the expansion runs at most once per touch.
     */
    protected boolean dirty;

    protected RectF dragRect = new RectF();

    /**
     * Whether the last findCellInfo call landed on a child.
     */
    protected boolean hitChild = false;

    protected Camera camera = new Camera();

    /**
     * Static counter shared by all instances. It starts at -1, so the first layout given an id by
     * setID gets the base value plus 0.
     */
    static int idCounter = -1;

    /**
     * Used by onLayout to send a drop command for a child that has just been moved.
     */
    protected final WallpaperManager wallpaperManager;

    /**
     * Integer.MIN_VALUE means no vertical override. Any other value makes onLayout force this
     * layout's top edge to that position.
     */
    private int positionY = Integer.MIN_VALUE;
    /**
     * Height reserved for the bottom layout.
     */
    protected static float bottomLayoutHeight = -1;

    // Horizontal alignment of a point within a cell.
    public static int ALIGN_LEFT = 0;

    public static int ALIGN_CENTER = 1;

    public static int ALIGN_RIGHT = 2;

    /**
     * Recomputed on every onMeasure. Pixel and cell conversions are only meaningful after a
     * measure pass has set the gaps.
     */
    public int widthGap;

    public int heightGap;

    /**
     * Starts from a styled attribute (default 10px) and can be replaced by setCellSize.
     */
    public int cellWidth;

    public int cellHeight;

    public int paddingLeft;

    public int paddingRight;

    public int paddingTop;

    public int paddingBottom;

    /**
     * Read from the grid size preference in the constructor, or set by setCells.
     */
    public int cellCountX;

    public int cellCountY;

    /**
     * First set from the resource configuration, then set again on every onMeasure from whether
     * the offered height is larger than the width.
     */
    protected boolean isPortrait;

    // Occupancy matrix, indexed as [x][y].
    public boolean[][] occupied;

    @Override
    public Object getTag() {
        // Returns the hit info of the last touch and fills in its vacant spans lazily. The tag
        // must already hold a CellContextInfo, which onInterceptTouchEvent sets.
        return refreshTagInfo();
    }

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the six cell dimensions by attribute index, 0 to 5, each with a 10px default. The grid
     * size comes from preferences, and the occupied matrix is allocated to match the current
     * orientation.
     */
    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CellLayout, defStyle, 0);

        // Assigns an id only when the view has none, so an id set in XML is kept.
        setID();

        cellWidth = a.getDimensionPixelSize(0, 10);
        cellHeight = a.getDimensionPixelSize(1, 10);

        paddingLeft = a.getDimensionPixelSize(2, 10);
        paddingRight = a.getDimensionPixelSize(3, 10);
        paddingTop = a.getDimensionPixelSize(4, 10);
        paddingBottom = a.getDimensionPixelSize(5, 10);

        a.recycle();

        // layout[0] gives the number of rows (cellCountY) and layout[1] the number of columns
        // (cellCountX). Integer.parseInt throws NumberFormatException if either entry is not a
        // number.
        String[] layout = AppPrefs.getGridSize(getContext());
        cellCountX = Integer.parseInt(layout[1]);
        cellCountY = Integer.parseInt(layout[0]);

        setWillNotCacheDrawing(true);

        // Any orientation other than landscape or portrait leaves isPortrait at its default of
        // false.
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
            isPortrait = false;
        else if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
            isPortrait = true;

        // The first index is the orientation's countX. For example, with 4 columns and 5 rows the
        // matrix is [4][5] in portrait and [5][4] in landscape, which matches the occupied[x][y]
        // indexing used everywhere else.
        if (occupied == null) {
            if (isPortrait)
                occupied = new boolean[cellCountX][cellCountY];
            else
                occupied = new boolean[cellCountY][cellCountX];
        }
        wallpaperManager = (WallpaperManager) getContext().getSystemService(
                Context.WALLPAPER_SERVICE);

        // The value is static, so it is read from resources once and then shared by all instances.
        // -1 marks it as not loaded yet.
        if (bottomLayoutHeight == -1)
            bottomLayoutHeight = getResources().getDimension(
                    R.dimen.bottom_layout_height);

    }

    /**
     * Allocates a new matrix, which discards the current occupancy. requestLayout makes the next
     * measure pass recompute the gaps for the new counts.
     */
    public void setCells(int countX, int countY) {
        cellCountX = countX;
        cellCountY = countY;
        if (isPortrait)
            occupied = new boolean[cellCountX][cellCountY];
        else
            occupied = new boolean[cellCountY][cellCountX];
        requestLayout();
    }

    public int getLeftPadding() {
        return paddingLeft;
    }

    public int getTopPadding() {
        return paddingTop;
    }

    public int getRightPadding() {
        return paddingRight;
    }

    public int getBottomPadding() {
        return paddingBottom;
    }

    public boolean getStaticTransformationsEnabled() {
        return staticTransformationsEnabled;
    }

    /** Takes a new cell size (the grid settings) and lays the cells out again. */
    public void setCellSize(int width, int height) {
        // The new size takes effect on the next measure pass, which recomputes the gaps and every
        // child's pixel size.
        cellWidth = width;
        cellHeight = height;
        requestLayout();
    }

    protected boolean staticTransformationsEnabled;

    /**
     * Keeps a copy of the flag so the two getters can report it.
     */
    @Override
    public void setStaticTransformationsEnabled(boolean enabled) {
        super.setStaticTransformationsEnabled(enabled);
        staticTransformationsEnabled = enabled;
    }

    public boolean isStaticTransformationsEnabled() {
        return staticTransformationsEnabled;
    }

    /**
     * The ViewGroup calls this for each child while static transformations are enabled. It returns
     * false when the child's tag is not an ItemInfo, when the parent is neither a Workspace nor a
     * DXAllApps, or when no effect is found. Otherwise the effect for the parent's current screen
     * fills the transformation from this layout's scroll offset and the target screen.
     */
    @Override
    public boolean getChildStaticTransformation(View v,
            Transformation transformation) {

        if (getParent() instanceof Workspace) {

            ItemInfo info = null;
            if (v.getTag() instanceof ItemInfo) {
                info = (ItemInfo) v.getTag();
            }
            if (info == null) {
                return false;
            }

            Workspace workspace = (Workspace) getParent();

            DXEffectInfo transformer = DXEffectFactory.getEffectByType(workspace
                    .getCurrentScreen());

            // Get the scroll position for this cell layout.
            float offset = workspace.getScreenOffset(this);
            boolean rtn = false;
            // In this branch the orientation comes from the parent's type. The DXAllApps branch
            // below uses this layout's measured isPortrait instead.
            boolean isPortrait = getParent() instanceof DXPortWorkspace;
            if (transformer != null) {
                // The distance one screen covers along the scroll axis: the content layout's
                // height in portrait and its width in landscape.
                float offsetSpace = isPortrait ? workspace.launcher.contentLayout
                        .getMeasuredHeight() : workspace.launcher.contentLayout
                        .getMeasuredWidth();
                rtn = transformer.getCellLayoutChildStaticTransformation(this, v, transformation, camera, offset,
                        workspace.getTargetScreen(), offsetSpace, isPortrait);
            }
            if (rtn && ViewAnimationHelper.isAnimationRunning(v)) {
                // Keep redrawing the transformed child while it animates.
                v.invalidate();
            }

            return rtn;
        } else if (getParent() instanceof DXAllApps) {

            ItemInfo info = null;
            if (v.getTag() instanceof ItemInfo) {
                info = (ItemInfo) v.getTag();
            }
            if (info == null) {
                return false;
            }

            DXAllApps allApps = (DXAllApps) getParent();

            DXEffectInfo transformer = DXEffectFactory.getEffectByType(allApps
                    .getCurrentScreen());

            // Get the scroll position for this cell layout.
            float offset = allApps.getScreenOffset(this);
            boolean rtn = false;
            // Uses the value last set by onMeasure.
            boolean isPortrait = this.isPortrait;
            if (transformer != null) {
                float offsetSpace = isPortrait ? allApps.launcher.contentLayout
                        .getMeasuredHeight() : allApps.launcher.contentLayout
                        .getMeasuredWidth();
                rtn = transformer.getCellLayoutChildStaticTransformation(this, v, transformation, camera, offset,
                        allApps.getTargetScreen(), offsetSpace, isPortrait);
            }
            if (rtn && ViewAnimationHelper.isAnimationRunning(v)) {
                // Keep redrawing the transformed child while it animates.
                v.invalidate();
            }

            return rtn;
        }
        return false;
    }

    /**
     * Each new id is a fixed base plus the static counter. Because the counter is shared, layouts
     * created in the same process get distinct ids.
     */
    public void setID() {
        if (getId() == NO_ID) {
            // Give each CellLayout a distinct id.
            idCounter++;
            setId(0x7F030F01 + idCounter);
        }
    }

    /**
     * Any exception thrown while drawing is caught and logged, so a failing effect skips this
     * layout's children instead of crashing the draw pass. The background is drawn unless the
     * preference hides the icon board.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        try {
            drawChildren(canvas, !AppPrefs.isHideIconBoard(getContext()));
        } catch (Exception e) {
            Log.w("ZQX", e);
        }
    }

    /**
     * Static buffer shared by all instances. drawChildren fills it in depth order and empties it
     * at the end of each call.
     */
    static List drawingItems = new ArrayList();

    /**
     * Assumes the parent is an AbsWorkspace. Any other parent causes a ClassCastException, which
     * dispatchDraw catches. The background is drawn before the check for an empty layout, so a
     * page with no children still gets it.
     */
    public void drawChildren(Canvas canvas, boolean shouldDrawBackground) {
        AbsWorkspace workspace = (AbsWorkspace) getParent();
        DXEffectInfo effect = DXEffectFactory.getEffectByType(workspace
                .getCurrentScreen());
        if (shouldDrawBackground && effect.drawsBackground()) {
            workspace.drawBackground(canvas, this.getIndexInParent(), true);
        }

        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }

        float offset = workspace.getScreenOffset(this);
        // A NaN depth for the first child means the effect does no depth ordering, so the normal
        // ViewGroup drawing order is used for all children.
        if (Float.isNaN(effect.getChildDepth(this, getChildAt(0), offset))) {
            super.dispatchDraw(canvas);
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);

            // PendingDraw entries come from a pool. Each one is recycled right after its child has
            // been drawn.
            PendingDraw entry = PendingDraw.obtain();
            entry.depth = effect.getChildDepth(this, v, offset);
            entry.view = v;

            // Inserted in sorted position, so the loop below draws the children by depth instead
            // of by child index.
            LauncherUtils.insertSorted(drawingItems, entry);
        }

        final long drawingTime = getDrawingTime();
        // Reads exactly childCount entries. This relies on the buffer having been empty when the
        // loop above started.
        for (int i = 0; i < childCount; i++) {
            PendingDraw entry = (PendingDraw) drawingItems.get(i);
            // A child that is hidden but still animating is drawn anyway, so its animation can
            // finish on screen.
            boolean animating = (entry.view.getAnimation() != null && !entry.view
                    .getAnimation().hasEnded());
            if (entry.view.getVisibility() == View.VISIBLE || animating) {
                drawChild(canvas, entry.view, drawingTime);
            }

            // recycle
            PendingDraw.recycle(entry);
        }
        drawingItems.clear();
    }

    @Override
    public void cancelLongPress() {
        // Also cancels each child, so a long press that started on an item does not fire after a
        // gesture is taken over.
        super.cancelLongPress();

        // Cancel long press for all children
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.cancelLongPress();
        }
    }

    /**
     * Orientation-adjusted column count. For example, with cellCountX 4 and cellCountY 5, this
     * returns 4 in portrait and 5 in landscape.
     */
    public int getCountX() {
        if (isPortrait) {
            return cellCountX;
        } else {
            return cellCountY;
        }
    }

    public int getCountY() {
        if (isPortrait) {
            return cellCountY;
        } else {
            return cellCountX;
        }
    }

    /**
     * Marks the params so the next onMeasure gives the child an id built from its cell. The cast
     * requires CellLayoutParams.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((CellLayoutParams) params).needsId = true;
        super.addView(child, index, params);
    }

    @Override
    public void removeViewInLayout(View view) {
        super.removeViewInLayout(view);
    }

    @Override
    public void removeAllViewsInLayout() {
        super.removeAllViewsInLayout();
    }

    /**
     * After focus moves, asks the ancestors to scroll the focused child's rectangle onto the
     * screen.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child != null) {
            Rect r = new Rect();
            child.getDrawingRect(r);
            requestRectangleOnScreen(r);
        }
    }

    /**
     * Records this layout's index in its parent as the screen number of the shared hit record. The
     * parent must be a ViewGroup.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewGroup parent = (ViewGroup) getParent();
        cellInfo.screen = parent.indexOfChild(this);
    }

    /**
     * Never intercepts, since it always returns false; it only records hit information. A
     * touch-down stores the result of findCellInfo as the tag. A touch-up resets the shared record
     * to "no cell" and clears dirty. Other actions leave the tag unchanged.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        CellContextInfo info = cellInfo;
        if (action == MotionEvent.ACTION_DOWN) {
            setTag(findCellInfo((int) ev.getX(), (int) ev.getY()));
        } else if (action == MotionEvent.ACTION_UP) {
            info.view = null;
            info.cellX = -1;
            info.cellY = -1;
            info.spanX = 0;
            info.spanY = 0;
            info.hasCell = false;
            dirty = false;
            setTag(info);
        }
        return false;
    }

    /**
     * Gets the child's hit rectangle, shifts it by the given parent's left and top, and tests the
     * point. A null child counts as no hit. Overwrites r.
     */
    private boolean isPointInChild(View parent, int x, int y, View child,
            Rect r) {
        boolean hit = false;
        if (child != null) {
            child.getHitRect(r);
            r.offset(parent.getLeft(), parent.getTop());
            if (r.contains(x, y)) {
                hit = true;
            }
        }
        return hit;
    }

    /**
     * Adds the scroll offset, then scans the children from last to first, so the child drawn on
     * top wins. A child that is not visible still counts if it has an animation. On a hit, the
     * child's cell and span are copied from its layout params. On a miss, the point is turned into
     * a single cell, and hasCell is true only when that cell is free.
     */
    public CellContextInfo findCellInfo(int x, int y) {
        final CellContextInfo info = cellInfo;
        final Rect r = tempRect;

        // Converts view coordinates into content coordinates, which is the space child hit
        // rectangles are in.
        x += mScrollX;
        y += mScrollY;

        boolean childHit = false;
        final int count = getChildCount();

        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE
                    || child.getAnimation() != null) {
                child.getHitRect(r);
                if (r.contains(x, y)) {
                    final CellLayoutParams lp = (CellLayoutParams) child
                            .getLayoutParams();

                    info.view = child;
                    info.cellX = lp.cellX;
                    info.cellY = lp.cellY;
                    info.spanX = lp.spanX;
                    info.spanY = lp.spanY;
                    info.hasCell = true;
                    info.childTouched = true;
                    dirty = false;

                    if (child instanceof DXShortCut) {
                        DXShortCut shortcut = (DXShortCut) child;
                        if (shortcut.isDeleteMode()) {
                            shortcut.getDeleteRect(r);
                            r.offset(child.getLeft(), child.getTop());
                            if (r.contains(x, y)) {
                                info.childTouched = true;
                            }
                        }
                    }

                    if (child instanceof WidgetViewBase) {
                        WidgetViewBase widgetView = (WidgetViewBase) child;

                        View leftTop = widgetView.leftTopImage;
                        if (leftTop != null) {
                            leftTop.getHitRect(r);
                            r.offset(child.getLeft(), child.getTop());

                            if (r.contains(x, y)) {
                                info.childTouched = true;
                            }
                        }

                        View zoom = widgetView.zoomWidgetButton;
                        if (zoom != null) {
                            zoom.getHitRect(r);
                            r.offset(child.getLeft(), child.getTop());

                            if (r.contains(x, y)) {
                                info.childTouched = true;
                            }
                        }
                    }

                    if (child instanceof Folder) {
                        Folder folder = (Folder) child;

                        Button btn = folder.closeButton;
                        ImageView imageIcon = folder.iconView;
                        if (isPointInChild(folder, x, y, btn, r)) {
                            if (!isPointInChild(folder, x, y, imageIcon, r))
                                info.childTouched = true;
                        }
                    }

                    if (child instanceof DXExtraWidgetView) {
                        DXExtraWidgetView floor = (DXExtraWidgetView) child;

                        View leftTopView = floor.leftTopView;
                        if (leftTopView != null) {
                            leftTopView.getHitRect(r);
                            r.offset(child.getLeft(), child.getTop());
                            if (r.contains(x, y)) {
                                info.childTouched = true;
                            }
                        }

                        View topRightView = floor.topRightView;
                        if (topRightView != null) {
                            topRightView.getHitRect(r);
                            r.offset(child.getLeft(), child.getTop());
                            if (r.contains(x, y)) {
                                info.childTouched = true;
                            }
                        }

                        View zoomButton = floor.btnZoomWidget;
                        if (zoomButton != null) {
                            zoomButton.getHitRect(r);
                            r.offset(child.getLeft(), child.getTop());
                            if (r.contains(x, y)) {
                                info.childTouched = true;
                            }
                        }
                        // Only the topmost child that was hit is recorded.
                        childHit = true;
                        break;
                    }

                    // We're done
                    childHit = true;
                    break;
                }
            }
        }
        // The value read later by hasHitChild.
        hitChild = childHit;

        if (!childHit) {
            final int[] cellXY = tempCell;
            // pixelToCell clamps the point, so a touch beyond the grid edge maps to the nearest
            // edge cell.
            pixelToCell(x, y, cellXY);

            final int countX = isPortrait ? cellCountX : cellCountY;
            final int countY = isPortrait ? cellCountY : cellCountX;
            final boolean[][] occupied = this.occupied;

            // Rebuilds the matrix from the current children before testing the touched cell.
            fillOccupancy(countX, countY, occupied, null);

            info.view = null;
            info.cellX = cellXY[0];
            info.cellY = cellXY[1];
            info.spanX = 1;
            info.spanY = 1;

            info.hasCell = cellXY[0] >= 0 && cellXY[1] >= 0 && cellXY[0] < countX
                    && cellXY[1] < countY && !occupied[cellXY[0]][cellXY[1]];
            // Defers the costly span expansion until someone reads the tag.
            dirty = true;
        }

        return info;
    }

    /** Whether the last touch on this page landed on one of its items. */
    public boolean isLastHitFound() {
        // Goes through getTag, so it may also trigger the span expansion. It returns true only
        // when the last recorded touch hit a child.
        Object tag = getTag();
        return tag instanceof CellContextInfo && ((CellContextInfo) tag).view != null;
    }

    /**
     * When the last touch found a free cell, rebuilds occupancy and expands that cell into every
     * vacant rectangle that contains it, storing them as candidates. Clearing dirty makes later
     * reads return the stored result without recomputing.
     */
    public CellContextInfo refreshTagInfo() {
        final CellContextInfo info = (CellContextInfo) super.getTag();
        if (dirty && info.hasCell) {

            final int countX = isPortrait ? cellCountX : cellCountY;
            final int countY = isPortrait ? cellCountY : cellCountX;
            final boolean[][] occupied = this.occupied;

            fillOccupancy(countX, countY, occupied, null);
            expandFromCell(info, info.cellX, info.cellY, countX, countY, occupied);
            dirty = false;
        }
        return info;
    }

    /**
     * Resets the widest and tallest trackers to Integer.MIN_VALUE, so the first rectangle recorded
     * always replaces them, and clears the old candidates. If the start cell is occupied, the
     * candidate list stays empty.
     */
    static void expandFromCell(CellContextInfo cellInfo, int cellX, int cellY,
            int countX, int countY, boolean occupied[][]) {

        cellInfo.hitX = Integer.MIN_VALUE;
        cellInfo.hitY = Integer.MIN_VALUE;
        cellInfo.hitSpanY = Integer.MIN_VALUE;
        cellInfo.hitSpanX = Integer.MIN_VALUE;

        cellInfo.clearCandidates();
        if (!occupied[cellX][cellY]) {
            cellInfo.cellRect.set(cellX, cellY, cellX, cellY);
            expandRect(cellInfo.cellRect, countX, countY, occupied, cellInfo);
        }
    }

    /**
     * Grows the rectangle one edge at a time, depth first, and records every rectangle it reaches.
     * Each growth is undone after its recursive call, so the rectangle is back to its starting
     * state on return. The same rectangle can be reached by more than one order of growth, and it
     * is recorded each time. Example on a 2x1 free strip starting at (0,0): it records 1x1 at
     * (0,0), then grows right and records 2x1 at (0,0).
     */
    private static void expandRect(Rect rect, int countX, int countY,
            boolean[][] occupied, CellContextInfo cellInfo) {

        recordRect(rect, cellInfo);
        // Each bounds test comes before the free test, so isColumnFree and isRowFree only read
        // indices inside the matrix.
        if (rect.left > 0
                && isColumnFree(rect.left - 1, rect.top, rect.bottom, occupied)) {

            rect.left--;
            expandRect(rect, countX, countY, occupied, cellInfo);
            rect.left++;
        }

        if (rect.right < countX - 1
                && isColumnFree(rect.right + 1, rect.top, rect.bottom, occupied)) {

            rect.right++;
            expandRect(rect, countX, countY, occupied, cellInfo);
            rect.right--;
        }

        if (rect.top > 0
                && isRowFree(rect.top - 1, rect.left, rect.right, occupied)) {

            rect.top--;
            expandRect(rect, countX, countY, occupied, cellInfo);
            rect.top++;
        }

        if (rect.bottom < countY - 1
                && isRowFree(rect.bottom + 1, rect.left, rect.right, occupied)) {

            rect.bottom++;
            expandRect(rect, countX, countY, occupied, cellInfo);
            rect.bottom--;
        }
    }

    /**
     * Edges are inclusive, so a rectangle with left 1 and right 3 has spanX 3. hitX and hitY hold
     * the spans of the widest rectangle found and hitSpanX and hitSpanY those of the tallest.
     * Because the comparison is strict, the first rectangle wins a tie.
     */
    private static void recordRect(Rect rect, CellContextInfo cellInfo) {
        VacantCell cell = VacantCell.obtain();
        cell.cellX = rect.left;
        cell.cellY = rect.top;
        cell.spanX = rect.right - rect.left + 1;
        cell.spanY = rect.bottom - rect.top + 1;

        if (cell.spanX > cellInfo.hitX) {
            cellInfo.hitX = cell.spanX;
            cellInfo.hitY = cell.spanY;
        }
        if (cell.spanY > cellInfo.hitSpanY) {
            cellInfo.hitSpanY = cell.spanY;
            cellInfo.hitSpanX = cell.spanX;
        }
        cellInfo.candidates.add(cell);
    }

    /**
     * True when every cell in column x from top to bottom, both inclusive, is free.
     */
    private static boolean isColumnFree(int x, int top, int bottom,
            boolean[][] occupied) {

        for (int y = top; y <= bottom; y++) {
            if (occupied[x][y]) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every cell in row y from left to right, both inclusive, is free.
     */
    private static boolean isRowFree(int y, int left, int right,
            boolean[][] occupied) {

        for (int x = left; x <= right; x++) {
            if (occupied[x][y]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a new hit record that lists every vacant rectangle on the page. A flat array, when
     * given, is read row-major: for example, with countX 4, cell (2,1) is index 6. Otherwise
     * occupancy is rebuilt from the children, leaving out ignoreView. Afterwards the shared matrix
     * has every cell marked occupied, so it must be rebuilt before it is read again.
     */
    public CellContextInfo computeRectangles(boolean[] occupied, View ignoreView) {

        final int countX = isPortrait ? cellCountX : cellCountY;
        final int countY = isPortrait ? cellCountY : cellCountX;
        final boolean[][] occupiedMatrix = this.occupied;

        if (occupied != null) {
            for (int y = 0; y < countY; y++) {
                for (int x = 0; x < countX; x++) {
                    occupiedMatrix[x][y] = occupied[y * countX + x];
                }
            }
        } else {
            fillOccupancy(countX, countY, occupiedMatrix, ignoreView);
        }

        final CellContextInfo cellInfo = new CellContextInfo();
        cellInfo.cellX = -1;
        cellInfo.cellY = -1;
        cellInfo.spanY = 0;
        cellInfo.spanX = 0;
        cellInfo.hitX = Integer.MIN_VALUE;
        cellInfo.hitY = Integer.MIN_VALUE;
        cellInfo.hitSpanY = Integer.MIN_VALUE;
        cellInfo.hitSpanX = Integer.MIN_VALUE;
        // Copies the screen number from the shared record. The result is a new object, so the
        // shared touch record is left unchanged.
        cellInfo.screen = this.cellInfo.screen;

        final Rect r = cellInfo.cellRect;

        for (int y = 0; y < countY; y++) {
            for (int x = 0; x < countX; x++) {
                if (!occupiedMatrix[x][y]) {
                    r.set(x, y, x, y);
                    expandRect(r, countX, countY, occupiedMatrix, cellInfo);
                    // Marking the seed cell after it has been expanded stops rectangles from later
                    // seeds from extending back over it.
                    occupiedMatrix[x][y] = true;
                }
            }
        }

        // True as soon as any cell was free, since each free seed records at least its own 1x1
        // rectangle.
        cellInfo.hasCell = cellInfo.candidates.size() > 0;
        return cellInfo;
    }

    /**
     * Integer division by the cell pitch (cell size plus gap), followed by clamping to the grid.
     * Example: padding 10, cellWidth 80 and widthGap 20 give a pitch of 100, so x=215 gives
     * (215-10)/100 = 2. Division truncates toward zero, so a point up to one pitch before the
     * padding also gives 0. The padding used for the x axis is paddingTop in portrait and
     * paddingLeft in landscape.
     */
    public void pixelToCell(int x, int y, int[] result) {
        int paddingX = isPortrait ? paddingTop : paddingLeft;
        int paddingY = isPortrait ? paddingLeft : paddingTop;
        result[0] = (x - paddingX) / (cellWidth + widthGap);
        result[1] = (y - paddingY) / (cellHeight + heightGap);

        final int countX = isPortrait ? cellCountX : cellCountY;
        final int countY = isPortrait ? cellCountY : cellCountX;

        if (result[0] < 0) {
            result[0] = 0;
        }
        if (result[0] >= countX) {
            result[0] = countX - 1;
        }
        if (result[1] < 0) {
            result[1] = 0;
        }
        if (result[1] >= countY) {
            result[1] = countY - 1;
        }
    }

    /**
     * Like pixelToCell, and also stores the horizontal alignment of the point
     * within its cell in result[2].
     */
    public void pixelToCellWithAlign(int x, int y, int[] result) {
        // result must have at least three elements. The point's offset inside its cell is split
        // into thirds of the pitch. With a pitch of 100, an offset of 30 is LEFT, 50 is CENTER and
        // 80 is RIGHT. When the cell was clamped, the offset can fall outside 0 to 100 and lands
        // in LEFT or RIGHT.
        final int paddingX = isPortrait ? paddingTop : paddingLeft;

        pixelToCell(x, y, result);
        int alignX = x - paddingX - (cellWidth + widthGap) * result[0];
        if (alignX <= (cellWidth + widthGap) / 3)
            result[2] = ALIGN_LEFT;
        else if (alignX <= (cellWidth + widthGap) * 2 / 3)
            result[2] = ALIGN_CENTER;
        else
            result[2] = ALIGN_RIGHT;
    }

    /**
     * Gives the top-left pixel of a cell. Example: padding 10 with a pitch of 100 puts cell 2 at
     * 210.
     */
    public void cellToPixel(int cellX, int cellY, int[] result) {
        final int paddingX = isPortrait ? paddingTop : paddingLeft;
        final int paddingY = isPortrait ? paddingLeft : paddingTop;

        result[0] = paddingX + cellX * (cellWidth + widthGap);
        result[1] = paddingY + cellY * (cellHeight + heightGap);
    }

    public int getPaddingX() {
        return isPortrait ? paddingTop : paddingLeft;
    }

    public int getPaddingY() {
        return isPortrait ? paddingLeft : paddingTop;
    }

    /**
     * Needs a definite size on both axes. From that size it sets the orientation and both gaps,
     * then measures each child at exactly the width and height its layout params compute.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.UNSPECIFIED
                || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException(
                    "CellLayout cannot have UNSPECIFIED dimensions");
        }

        int pCountX = cellCountX;
        int pCountY = cellCountY;
        int paddingLeft = this.paddingLeft;
        int paddingRight = this.paddingRight;
        int paddingTop = this.paddingTop;
        int paddingBottom = this.paddingBottom;
        final int cellWidth = this.cellWidth;
        final int cellHeight = this.cellHeight;

        // Every cell conversion made after this measure pass uses this orientation.
        isPortrait = heightSpecSize > widthSpecSize;
        int columnCellCount = pCountX - 1;
        int rowCellCount = pCountY - 1;

        if (isPortrait) {
            // In portrait, the height reserved for the bottom layout is removed first, and the
            // leftover space is divided by the number of rows. Example: 1000 minus 100 leaves 900;
            // with five 150px rows the gap is (900-750)/5 = 30.
            int heightSpec = heightSpecSize - (int) bottomLayoutHeight;
            heightGap = (heightSpec - cellHeight * pCountY) / pCountY;

            // Example: width 480 with four 100px cells leaves 80, so widthGap is 80/4 = 20. With a
            // single column the gap is 0.
            int columnGap = widthSpecSize - cellWidth * pCountX;
            if (columnCellCount > 0)
                widthGap = columnGap / pCountX;
            else
                widthGap = 0;
        } else {
            // In landscape, the padding is removed, the larger of the two counts is laid across
            // the width, and the leftover is divided by pCountY-1. This requires cellCountY to be
            // greater than 1; otherwise the integer division by zero throws ArithmeticException.
            widthGap = (widthSpecSize - paddingLeft - paddingRight - cellWidth
                    * (pCountY > pCountX ? pCountY : pCountX))
                    / rowCellCount;

            // The height holds the smaller count. The leftover space is divided by pCountX-1 when
            // that is positive, and the gap is 0 otherwise.
            int rowGap = heightSpecSize - paddingTop - paddingBottom
                    - cellHeight * (pCountY > pCountX ? pCountX : pCountY);
            if (columnCellCount > 0)
                heightGap = rowGap / columnCellCount;
            else
                heightGap = 0;
        }

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            Object infoObj = child.getTag();

            // Items placed outside the grid are not measured.
            if (infoObj != null && infoObj instanceof ItemInfo) {
                ItemInfo info = (ItemInfo) infoObj;
                if (info.cellX >= getCountX() || info.cellY >= getCountY()) {
                    continue;
                }
            }

            CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();

            if (isPortrait) {
                // A widget part is sized from the source view's current laid-out size divided by
                // the source's span. Example: a source 400px wide with spanX 4 gives 100px per
                // cell, and originX 2 places the part 200px right of the source's left edge. Until
                // the source has been laid out, its size and position are 0.
                if (child instanceof WidgetPartView) {
                    WidgetPartView widgetPart = (WidgetPartView) child;

                    ItemInfo realInfo = (ItemInfo) widgetPart.sourceView.getTag();
                    int cellWidthWidget = widgetPart.sourceView.getWidth()
                            / realInfo.spanX;
                    int cellHeightWidget = widgetPart.sourceView.getHeight()
                            / realInfo.spanY;
                    int cellx = widgetPart.sourceView.getLeft() + widgetPart.originX
                            * cellWidthWidget;
                    int celly = widgetPart.sourceView.getTop() + widgetPart.originY
                            * cellHeightWidget;

                    lp.setSizeAndPosition(cellWidthWidget, cellHeightWidget,
                            cellx, celly);
                } else {
                    // Half of each gap is used as the edge padding, so the leftover space is
                    // shared around the grid's outer edges as well.
                    lp.measureCell(cellWidth, cellHeight, widthGap, heightGap,
                            widthGap / 2, heightGap / 2);
                }
            } else {
                lp.measureCell(cellWidth, cellHeight, widthGap, heightGap,
                        paddingLeft, paddingTop);
            }

            if (lp.needsId) {
                // Packs cellX into bits 8 to 15 and cellY into bits 0 to 7, then puts the low byte
                // of this layout's id into bits 16 to 23. Example: cell (2,3) in a layout whose id
                // ends in byte 5 gives 0x050203. Coordinates above 255 wrap around.
                int id = ((lp.cellX & 0xFF) << 8) | (lp.cellY & 0xFF);
                child.setId(((getId() & 0xFF) << 16) | id);
                lp.needsId = false;
            }

            // Measure child
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    lp.width, MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    lp.height, MeasureSpec.EXACTLY);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
        // This layout always takes the full size it was offered.
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        // Moves this layout's own frame to positionY while keeping its height. The children's
        // positions are relative to the layout, so they are not affected.
        if (positionY != Integer.MIN_VALUE) {
            super.setFrame(getLeft(), positionY, getRight(), positionY
                    + getHeight());
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                CellLayoutParams lp = (CellLayoutParams) child
                        .getLayoutParams();
                // The pixel position was computed during measure, so a child whose cell changed
                // needs a measure pass before it moves.
                int childLeft = lp.pixelX;
                int childTop = lp.pixelY;
                child.layout(childLeft, childTop, childLeft + lp.width,
                        childTop + lp.height);

                // Sent only once per move. The flag is cleared before the command goes out, at the
                // child's centre in screen coordinates. Example: childLeft 100, screen x 0 and
                // width 80 give x = 140.
                if (lp.needsDrop) {
                    lp.needsDrop = false;

                    int[] location = tempCell;
                    getLocationOnScreen(location);
                    wallpaperManager.sendWallpaperCommand(getWindowToken(),
                            WallpaperManager.COMMAND_DROP, childLeft
                                    + location[0] + lp.width / 2, childTop
                                    + location[1] + lp.height / 2, 0, null);
                }
            }
        }
    }

    /**
     * The new position is applied in the next onLayout.
     */
    public void setPositionY(int position) {
        positionY = position;
        requestLayout();
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    /**
     * Among the candidate rectangles whose span exactly matches the request, picks the one whose
     * top-left pixel is nearest to the given point by straight-line distance. Because the test is
     * <=, a later candidate wins a tie. Returns null when the record has no cell or no candidate
     * matches; otherwise returns xy, allocated here if it was null, holding cell coordinates.
     * Example: with pitch 100 and padding 10, candidates (0,0) and (2,0) for the point (190,10)
     * are 180 and 20 away, so (2,0) is chosen.
     */
    public int[] findNearestVacantArea(int pixelX, int pixelY, int spanX,
            int spanY, CellContextInfo cellInfo, int[] xy) {

        if (xy == null) {
            xy = new int[2];
        }
        double distance = Double.MAX_VALUE;
        final int[] cell = tempCell;
        if (!cellInfo.hasCell) {
            xy = null;
        } else {
            final int count = cellInfo.candidates.size();
            for (int i = 0; i < count; i++) {
                VacantCell cellRect = (VacantCell) cellInfo.candidates.get(i);
                if (cellRect.spanX == spanX && cellRect.spanY == spanY) {
                    cellToPixel(cellRect.cellX, cellRect.cellY, cell);
                    double dist = Math.sqrt(Math.pow(cell[0] - pixelX, 2)
                            + Math.pow(cell[1] - pixelY, 2));
                    if (dist <= distance) {
                        distance = dist;
                        xy[0] = cellRect.cellX;
                        xy[1] = cellRect.cellY;
                    }
                }
            }
            if (distance == Double.MAX_VALUE) {
                xy = null;
            }
        }
        return xy;
    }

    /**
     * The span is not changed. requestLayout triggers a measure pass that turns the new cell into
     * pixels, and needsDrop makes that layout pass send the wallpaper drop command.
     */
    public void moveChildToCell(View child, int[] cell) {
        if (child == null || cell == null)
            return;

        final CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
        lp.cellX = cell[0];
        lp.cellY = cell[1];
        lp.locked = false;
        lp.needsDrop = true;

        dragRect.setEmpty();

        child.requestLayout();
        invalidate();
    }

    /**
     * A null child only clears the drag rectangle.
     */
    public void unlockChild(View child) {

        if (child != null) {
            CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            lp.locked = false;
            invalidate();
        }
        dragRect.setEmpty();
    }

    /**
     * child must not be null.
     */
    public void lockChild(View child) {
        CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
        lp.locked = true;
        dragRect.setEmpty();
    }

    /**
     * Gaps are counted only between cells. Example: cellWidth 80, gap 20 and spanX 3 give a width
     * of 3*80 + 2*20 = 280.
     */
    public void cellToRect(int cellX, int cellY, int spanX, int spanY,
            RectF result) {
        final boolean portrait = this.isPortrait;

        final int cellWidth = this.cellWidth;
        final int cellHeight = this.cellHeight;
        final int widthGap = this.widthGap;
        final int heightGap = this.heightGap;

        final int paddingX = portrait ? paddingTop : paddingLeft;
        final int paddingY = portrait ? paddingLeft : paddingTop;

        final int left = paddingX + cellX * (cellWidth + widthGap);
        final int top = paddingY + cellY * (cellHeight + heightGap);

        result.set(left, top,
                left + (spanX * cellWidth) + ((spanX - 1) * widthGap),
                top + (spanY * cellHeight) + ((spanY - 1) * heightGap));
    }

    /**
     * Uses the resource cell sizes, not the current cellWidth and cellHeight, and divides by the
     * smaller of the two. Adding one cell before dividing adds a whole cell to the result: with
     * 100px cells, 150px gives 2 and 200px gives 3. Both results are capped at the resource
     * maximum.
     */
    public int[] pixelsToCellCounts(int pixelsX, int pixelsY) {
        final Resources resources = getResources();
        final int cellWidth = resources
                .getDimensionPixelSize(R.dimen.workspace_cell_width);
        final int cellHeight = resources
                .getDimensionPixelSize(R.dimen.workspace_cell_height);

        int x = (pixelsX + (cellWidth < cellHeight ? cellWidth
                : cellHeight)) / (cellWidth < cellHeight ? cellWidth
                : cellHeight);
        int y = (pixelsY + (cellWidth < cellHeight ? cellWidth
                : cellHeight)) / (cellWidth < cellHeight ? cellWidth
                : cellHeight);

        int max_cells = resources.getInteger(R.integer.workspace_long_axis_cells_num);
        x = (x > max_cells ? max_cells : x);
        y = (y > max_cells ? max_cells : y);
        return new int[] { x, y };
    }

    /**
     * Finds the first vacant cell, row by row, for an item of the given span.
     */
    public static boolean findVacantSpace(int[] cellXY, int spanX, int spanY,
            int count, int total, boolean[][] occupied) {
        // Scans rows top to bottom and columns left to right, and returns the first top-left cell
        // where the whole span fits inside count columns and total rows and every covered cell is
        // free. occupied is indexed [x][y]. When nothing fits, cellXY is left unchanged and the
        // result is false.
        for (int y = 0; y < total; y++) {
            for (int x = 0; x < count; x++) {
                boolean updateCount = x + spanX <= count && y + spanY <= total
                        && !occupied[x][y];
                int checkX = x;
                outerLoop: while (updateCount && (checkX < x + spanX) && (x < count)) {
                    // Check X dimension first, every cell of the span
                    int checkY = y;
                    // Check Y dimension
                    while ((checkY < y + spanY) && (y < total)) {
                        updateCount = updateCount && !occupied[checkX][checkY];
                        if (!updateCount) {
                            break outerLoop;
                        }
                        checkY++;
                    }
                    checkX++;
                }

                if (updateCount) {
                    cellXY[0] = x;
                    cellXY[1] = y;
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Rebuilds the shared matrix from the children and copies it row-major, with index y*countX+x,
     * which is the layout computeRectangles reads back.
     */
    public boolean[] getOccupiedFlat() {

        final int countX = isPortrait ? cellCountX : cellCountY;
        final int countY = isPortrait ? cellCountY : cellCountX;
        final boolean[][] occupiedMatrix = this.occupied;

        fillOccupancy(countX, countY, occupiedMatrix, null);

        boolean[] occupied = new boolean[countX * countY];
        for (int y = 0; y < countY; y++) {
            for (int x = 0; x < countX; x++) {
                occupied[y * countX + x] = occupiedMatrix[x][y];
            }
        }
        return occupied;
    }

    /**
     * Clears the whole matrix using its own dimensions, then marks each child's span, clipped to
     * the matrix edges. Folder children and ignoreView are never marked. The matrix must have at
     * least one column, because occupied[0] is read. Example: in a matrix 4 wide, a child at cellX
     * 3 with spanX 2 marks only x = 3.
     */
    private void fillOccupancy(int countX, int countY, boolean[][] occupied,
            View ignoreView) {
        final int occupiedX = occupied.length;
        final int occupiedY = occupied[0].length;

        for (int x = 0; x < occupiedX; x++) {
            for (int y = 0; y < occupiedY; y++) {
                occupied[x][y] = false;
            }
        }

        // Mark space occupied by child views
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            resetOccupancy(occupied, countX, countY);
            if (child instanceof Folder) {
                continue;
            }
            // Compared with equals, so ignoreView may be null.
            if (child.equals(ignoreView))
                continue;

            CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();

            for (int x = lp.cellX; x < lp.cellX + lp.spanX && x < occupied.length; x++) {
                for (int y = lp.cellY; y < lp.cellY + lp.spanY
                        && y < occupied[0].length; y++) {
                    occupied[x][y] = true;
                }
            }
            resetOccupancy(occupied, countX, countY);
        }
    }

    /**
     * The caller supplies the matrix. It must be at least [countX][countY] for the current
     * orientation, or a child's span may be cut off at the matrix edge.
     */
    public void updateOccupancy(boolean[][] occupied, View ignoreView) {
        int countX, countY;
        if (isPortrait) {
            countX = cellCountX;
            countY = cellCountY;
        } else {
            countX = cellCountY;
            countY = cellCountX;
        }
        fillOccupancy(countX, countY, occupied, ignoreView);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Setting the owner lets measureCell check which kind of layout the child belongs to.
        final CellLayoutParams layoutParams = new CellLayoutParams(
                getContext(), attrs);
        layoutParams.owner = this;
        return layoutParams;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params type is rejected, so the framework converts it through
        // generateLayoutParams below.
        return p instanceof CellLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        final CellLayoutParams clp = new CellLayoutParams(p);
        clp.owner = this;

        return clp;
    }

    public boolean hasHitChild() {
        return hitChild;
    }

    /**
     * Row-major index using the orientation's column count. Example: with countX 4, cell (1,2) is
     * 9.
     */
    public int cellToIndex(int cellX, int cellY) {
        final int countX = getCountX();
        return (countX * cellY) + cellX;
    }

    public int cellCoordsToIndex(int[] coords) {
        return cellToIndex(coords[0], coords[1]);
    }

    /**
     * The inverse of cellToIndex: with countX 4, index 9 gives (1,2).
     */
    public int[] indexToCell(int index) {
        final int countX = getCountX();
        return new int[] { (index % countX), (index / countX) };
    }

    public void indexToCellInto(int index, int[] coords) {
        final int countX = getCountX();
        coords[0] = (index % countX);
        coords[1] = (index / countX);
    }

    public View getChildAtIndex(int index) {
        int[] coords = indexToCell(index);
        return getChildAtCell(coords[0], coords[1]);
    }

    /**
     * Reads each child's ItemInfo tag, not its layout params, and returns the first child in child
     * order whose span covers the cell. Returns null when none does. A tag of any other type
     * throws ClassCastException.
     */
    public View getChildAtCell(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            ItemInfo info = (ItemInfo) v.getTag();
            if (info != null) {
                if (x >= info.cellX && x < info.cellX + info.spanX
                        && y >= info.cellY && y < info.cellY + info.spanY) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Counts area only: it adds spanX*spanY for every child tagged with an ItemInfo and compares
     * the sum with the number of cells. Example: on a 4x4 grid, four 2x2 items sum to 16 and
     * report full.
     */
    public boolean isFull() {
        int maxNum = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            ItemInfo info = (ItemInfo) v.getTag();
            if (info != null) {
                maxNum += info.spanX * info.spanY;
            }
        }
        return maxNum >= (cellCountY * cellCountX);
    }

    /**
     * Returns -1 when the layout has no parent.
     */
    public int getIndexInParent() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                if (this == parent.getChildAt(i)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Example: cellHeight 150, heightGap 30 and 4 rows give 720 - 15 = 705. It uses cellCountY
     * whatever the orientation.
     */
    public int getBottomY() {
        int bottomY = (cellHeight + heightGap) * cellCountY - heightGap / 2;
        return bottomY;
    }

    /**
     * Builds its own matrix, so the shared occupied matrix is not disturbed, and then tests the
     * span described by info.
     */
    public boolean isEmptyLocation(CellInfo info) {
        final int countX = isPortrait ? cellCountX : cellCountY;
        final int countY = isPortrait ? cellCountY : cellCountX;
        boolean[][] occupied = new boolean[countX][countY];
        if (ServerEnvironment.debugEnabled)
            Log.e("Launcher.CellLayout", "isEmptyLocation info=" + info);
        updateOccupancy(occupied, null);

        resetOccupancy(occupied, countX, countY);

        return checkEmptyLocation(info, occupied);
    }

    private void resetOccupancy(boolean[][] occupied, int countX, int countY) {
        // Does nothing.
    }

    /**
     * Parts of the span beyond the grid edge are skipped rather than treated as occupied. The
     * result is true only when every in-grid cell of the span is free.
     */
    private boolean checkEmptyLocation(CellInfo info, boolean[][] occupied) {
        if (ServerEnvironment.debugEnabled)
            Log.i("Launcher.CellLayout", "begin isEmptyLocation, info=" + info);
        final int countX = isPortrait ? cellCountX : cellCountY;
        final int countY = isPortrait ? cellCountY : cellCountX;
        for (int x = info.cellX; x < (info.cellX + info.spanX) && x < countX; x++) {
            for (int y = info.cellY; y < (info.cellY + info.spanY) && y < countY; y++) {
                if (occupied[x][y]) {
                    if (ServerEnvironment.debugEnabled)
                        Log.i("Launcher.CellLayout",
                                "isEmptyLocation, return false; occupied[x][y]=true,x="
                                        + x + ",y=" + y);
                    return false;
                }
            }
        }
        if (ServerEnvironment.debugEnabled)
            Log.i("Launcher.CellLayout", "isEmptyLocation,return true");
        return true;
    }

    /**
     * Works on a new occupancy matrix and returns the first fit in row-major order, or null when
     * nothing fits.
     */
    public CellInfo findEmptyCellInfo(CellInfo info) {
        if (ServerEnvironment.debugEnabled)
            Log.i("Launcher.CellLayout", "findEmptyCellInfoFromFirst info=" + info);
        final int countX = isPortrait ? cellCountX : cellCountY;
        final int countY = isPortrait ? cellCountY : cellCountX;
        boolean[][] occupied = new boolean[countX][countY];
        updateOccupancy(occupied, null);

        resetOccupancy(occupied, countX, countY);

        return findVacantCellInfo(info, occupied);
    }

    /**
     * The loop bounds keep the whole span inside the grid. Example: countX 4 with spanX 2 tries x
     * from 0 to 2. Only newInfo's cell is changed while searching; it is returned at the first
     * free fit, and null is returned when nothing fits.
     */
    public CellInfo findVacantCellInfo(CellInfo info, boolean[][] occupied) {
        final int countX = isPortrait ? cellCountX : cellCountY;
        final int countY = isPortrait ? cellCountY : cellCountX;
        // Iterates through the cells checking for free space to place the item
        CellInfo newInfo = new CellInfo(info);
        for (int y = 0; y <= (countY - info.spanY); y++) {
            for (int x = 0; x <= (countX - info.spanX); x++) {
                newInfo.cellX = x;
                newInfo.cellY = y;
                if (checkEmptyLocation(newInfo, occupied)) {
                    return newInfo;
                }
            }
        }

        return null;
    }

}
