package com.nd.hilauncherdev.launcher.screens;

import com.nd.hilauncherdev.framework.effect.EffectManager;
import com.nd.hilauncherdev.launcher.callback.ScrollCallbacks;
import com.nd.hilauncherdev.launcher.screens.dockbar.DockBarIndicator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.drag.BaseDragController;
import com.nd.hilauncherdev.launcher.drag.DropSource;
import com.nd.hilauncherdev.launcher.view.BaseDeleteZoneTextView;

/**
 * The home screens side by side (each a CellLayout), one screen wide: a horizontal swipe or
 * snapToScreen scrolls to another screen; a long press on a cell is passed to the launcher; in
 * edit mode the screens are shown for arranging. Workspace adds the launcher's items to it.
 */
public abstract class ScreenViewGroup extends ViewGroup implements DropSource {

    /** The screen shown first after a fresh install. */
    public static final int DEFAULT_SCREEN = 0;

    private static final int SNAP_VELOCITY = 600;
    private static final int DEFAULT_SNAP_DURATION = 300;

    protected BaseLauncher launcher;
    protected BaseDragController dragController;
    protected OnLongClickListener longClickListener;
    protected final Scroller scroller;

    protected int screenCount = 3;
    protected int currentScreen = DEFAULT_SCREEN;
    protected int defaultScreen = DEFAULT_SCREEN;
    /** The screen being scrolled to, -1 when none. */
    protected int targetScreen = -1;
    /** What a drop on the current cell is handed to (a cell or a folder), null when none. */
    protected Object dropTarget;
    private final java.util.List<DockBarIndicator> indicators = new java.util.ArrayList<DockBarIndicator>();
    /** The cell that a long press picked up, null when none. */
    protected CellLayout.CellHolder dragInfo;

    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private float lastMotionX;
    private boolean scrolling;
    private boolean editMode;
    private boolean reordering;
    private float scrollFactorX;
    private float scrollFactorY;

    public ScreenViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setHapticFeedbackEnabled(false);
    }

    /** Joins the launcher: its drag controller and its long-press handling. */
    public void attachLauncher(BaseLauncher launcher) {
        this.launcher = launcher;
        this.dragController = launcher.dragController;
        this.longClickListener = launcher;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnLongClickListener(launcher);
        }
        if (dragController != null) {
            dragController.setHost(this);
        }
    }

    public BaseLauncher getLauncher() {
        return launcher;
    }

    // screens

    public int getCurrentScreen() {
        return currentScreen;
    }

    public int getCurrentScreenIndex() {
        return currentScreen;
    }

    public int getDefaultScreen() {
        return defaultScreen;
    }

    public boolean isDefaultScreenShowing() {
        return currentScreen == defaultScreen;
    }

    public CellLayout getCellLayout(int screen) {
        View child = getChildAt(screen);
        return child instanceof CellLayout ? (CellLayout) child : null;
    }

    public CellLayout getCurrentLayout() {
        return getCellLayout(currentScreen);
    }

    public CellLayout getCurrentCellLayout() {
        return getCurrentLayout();
    }

    /** Adds a view at a cell of a screen; the view's tag is its item. */
    public void addInScreen(View child, int screen, int cellX, int cellY, int spanX, int spanY) {
        CellLayout layout = getCellLayout(screen);
        if (layout == null) {
            return;
        }
        child.setLayoutParams(new CellLayout.LayoutParams(cellX, cellY, spanX, spanY));
        child.setOnLongClickListener(longClickListener);
        if (child.getParent() == null) {
            layout.addView(child);
        }
        layout.requestLayout();
    }

    /** A screen added after the launcher joined gets its long press too. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (longClickListener != null) {
            child.setOnLongClickListener(longClickListener);
        }
    }

    /** Takes a view out of a screen's cell layout. */
    public void removeInScreen(int screen, View child) {
        CellLayout layout = getCellLayout(screen);
        if (layout != null) {
            layout.removeView(child);
        }
    }

    public void addInCurrentScreen(View child, int cellX, int cellY, int spanX, int spanY, boolean insert, boolean animate) {
        addInScreen(child, currentScreen, cellX, cellY, spanX, spanY);
    }

    public void snapToScreen(int screen) {
        snapToScreen(screen, DEFAULT_SNAP_DURATION, false, false, false);
    }

    /**
     * Scrolls to a screen within the given time (0 jumps); the flags are the swipe gesture, the
     * wallpaper following and whether the screen change is reported.
     */
    public void snapToScreen(int screen, int duration, boolean fromSwipe, boolean followWallpaper, boolean silent) {
        screen = Math.max(0, Math.min(screen, getChildCount() - 1));
        int oldScreen = currentScreen;
        targetScreen = screen;
        int delta = screen * getWidth() - getScrollX();
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (duration <= 0) {
            scrollTo(screen * getWidth(), 0);
            finishScroll();
        } else {
            scroller.startScroll(getScrollX(), 0, delta, 0, duration);
            invalidate();
        }
        if (screen != oldScreen) {
            currentScreen = screen;
            if (!silent) {
                onScreenChanged(screen, oldScreen, 0, fromSwipe);
            }
        }
    }

    public void scrollToScreen(int screen, int duration, boolean fromSwipe, boolean followWallpaper, boolean silent) {
        snapToScreen(screen, duration, fromSwipe, followWallpaper, silent);
    }

    public void moveToDefaultScreen(boolean animate) {
        snapToScreen(defaultScreen, animate ? DEFAULT_SNAP_DURATION : 0, false, true, false);
    }

    private void finishScroll() {
        if (targetScreen != -1) {
            currentScreen = targetScreen;
            targetScreen = -1;
            onScreenSelected(currentScreen);
            if (this instanceof ScrollCallbacks) {
                ((ScrollCallbacks) this).onScrollEnd();
            }
        }
    }

    /** An indicator (the dock's light bar) that follows the screens' count and scrolling. */
    public void addLightBar(DockBarIndicator indicator) {
        if (indicator != null && !indicators.contains(indicator)) {
            indicators.add(indicator);
            indicator.setPageCount(getChildCount());
            indicator.setScrollOffset(getScrollX());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (DockBarIndicator indicator : indicators) {
            indicator.setScrollOffset(l);
        }
        int width = getWidth();
        for (int i = 0; width > 0 && i < getChildCount(); i++) {
            View child = getChildAt(i);
            EffectManager.transformPage(child, (child.getLeft() - l) / (float) width);
        }
        if (this instanceof ScrollCallbacks && width > 0) {
            ((ScrollCallbacks) this).onScreenScrolled((l + width / 2) / width);
            ((ScrollCallbacks) this).onWorkspaceMove(l + width / 2, width);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (targetScreen != -1) {
            finishScroll();
        }
    }

    public boolean isSnapping() {
        return !scroller.isFinished();
    }

    public boolean isAnimating() {
        return isSnapping();
    }

    public boolean isReordering() {
        return reordering;
    }

    /** Told when scrolling has come to rest on a screen. */
    public void onScreenSelected(int index) {
    }

    /** Told when another screen becomes the current one. */
    public void onScreenChanged(int newScreen, int oldScreen, int roundNum, boolean onSwipeGesture) {
        if (launcher != null) {
            launcher.restoreScreenIndicator();
        }
    }

    protected void onScreenRemoved(int oldScreen) {
        if (currentScreen >= getChildCount()) {
            snapToScreen(getChildCount() - 1, 0, false, false, true);
        }
    }

    public void setScrollFactor(float x, float y) {
        scrollFactorX = x;
        scrollFactorY = y;
    }

    /** Lays the screens out again after items changed. */
    public void refreshLayout() {
        requestLayout();
        invalidate();
    }

    /** Where the picked-up item is on screen, null when no item is picked up. */
    public Rect getClickBounds() {
        if (dragInfo == null || dragInfo.cell == null) {
            return null;
        }
        Rect bounds = new Rect();
        dragInfo.cell.getGlobalVisibleRect(bounds);
        return bounds;
    }

    // edit mode

    public boolean isEditMode() {
        return editMode;
    }

    public void enterEditMode() {
        editMode = true;
        reordering = false;
    }

    public void exitEditMode() {
        editMode = false;
        reordering = false;
        setChildrenVisible(true);
    }

    public void closeEditPanel() {
        exitEditMode();
    }

    /** Drops a picked-up item and any reorder in progress. */
    public void resetState() {
        dragInfo = null;
        reordering = false;
    }

    /** Lets a folder icon's animation draw beyond its cell and its screen. */
    public void prepareFolderAnimation() {
        setClipChildren(false);
        CellLayout layout = getCurrentLayout();
        if (layout != null) {
            layout.setClipChildren(false);
        }
    }

    /** Shows or hides the items on the screens (hidden while a panel covers them). */
    public void setChildrenVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    // dragging

    public boolean allowLongClick() {
        return !isSnapping() && !scrolling && (launcher == null || !launcher.isWorkspaceLocked());
    }

    public boolean isDragDisabled() {
        return dragController == null || !dragController.isDragAllowed();
    }

    public void setDragInfo(CellLayout.CellHolder holder) {
        dragInfo = holder;
    }

    /** The cell that a long press picked up on the current screen, null when none. */
    public CellLayout.CellHolder getCurrentCellHolder() {
        return dragInfo;
    }

    public void setDragCellHolder(CellLayout.CellHolder holder) {
        dragInfo = holder;
    }

    /** A long press on an item: it is picked up and carried by the drag controller. */
    public void startDrag(CellLayout.CellHolder cellInfo) {
        View child = cellInfo.cell;
        if (child == null || !child.isInTouchMode() || isDragDisabled()) {
            return;
        }
        dragInfo = cellInfo;
        dragInfo.screen = currentScreen;
        dragController.startDrag(cellInfo, child, this);
    }

    public Object getDropTarget() {
        return dropTarget;
    }

    /** A screen took an item from a drag. */
    public void acceptCellHolder(CellLayout.CellHolder cellHolder) {
        dragInfo = cellHolder;
    }

    @Override
    public void onDropCompleted(View target, boolean success) {
        // A drop on the screens themselves (this view) has already put the view in its new place;
        // a delete zone that moved nothing (it asks first, or uninstalls) leaves it in its cell.
        if (success && dragInfo != null && dragInfo.cell != null && target != this
                && target != getCellLayout(dragInfo.screen)
                && (!(target instanceof BaseDeleteZoneTextView) || launcher.movedToTrash)) {
            CellLayout from = getCellLayout(dragInfo.screen);
            if (from != null && dragInfo.cell.getParent() == from) {
                from.removeView(dragInfo.cell);
            }
        }
        dragInfo = null;
    }

    public boolean isFilterActive() {
        return false;
    }

    public void refreshFocus() {
        View current = getChildAt(currentScreen);
        if (current != null) {
            current.requestFocus();
        }
    }

    public void onViewFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) == v.getParent() && i != currentScreen) {
                    snapToScreen(i);
                    break;
                }
            }
        }
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        if (direction == View.FOCUS_LEFT && currentScreen > 0) {
            snapToScreen(currentScreen - 1);
            return true;
        }
        if (direction == View.FOCUS_RIGHT && currentScreen < getChildCount() - 1) {
            snapToScreen(currentScreen + 1);
            return true;
        }
        return super.dispatchUnhandledMove(focused, direction);
    }

    // layout and touch

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (scroller.isFinished()) {
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (DockBarIndicator indicator : indicators) {
            indicator.setPageCount(getChildCount());
        }
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                scrolling = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - lastMotionX) > touchSlop && !editMode) {
                    scrolling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrolling = false;
                break;
        }
        return scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (lastMotionX - ev.getX());
                lastMotionX = ev.getX();
                scrollBy(dx, 0);
                scrolling = true;
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getXVelocity();
                int width = Math.max(1, getWidth());
                int whichScreen = (getScrollX() + width / 2) / width;
                if (this instanceof ScrollCallbacks) {
                    ((ScrollCallbacks) this).onSlideEnd(ev);
                    if (velocity > SNAP_VELOCITY && currentScreen == 0) {
                        ((ScrollCallbacks) this).onLeftSwipe();
                    }
                }
                if (velocity > SNAP_VELOCITY && currentScreen > 0) {
                    whichScreen = currentScreen - 1;
                } else if (velocity < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
                    whichScreen = currentScreen + 1;
                }
                snapToScreen(whichScreen, DEFAULT_SNAP_DURATION, true, true, false);
                // fall through
            case MotionEvent.ACTION_CANCEL:
                scrolling = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }
}
