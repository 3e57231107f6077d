/*
 * Pages the home screens horizontally and decides whether a touch becomes a page scroll, a pinch,
 * a status-bar pull or a wallpaper tap. The methods share touchState, targetScreen, targetScrollX
 * and mScrollX. While a finger drags, onTouchEvent moves only targetScrollX, and computeScroll
 * eases mScrollX toward it frame by frame. On release, snapToScreen sets targetScreen and starts
 * the Scroller, and computeScroll commits currentScreen once the scroller finishes. With loop
 * scrolling on, scroll positions before the first page or past the last are allowed and wrapped,
 * so drawing, screen offsets and the indicator treat both ends as neighbours.
 */
package com.daldato.launcher2.workspace;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Canvas;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.config.LauncherConfig2;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.dxhot.view.DXHotContentView;
import com.daldato.launcher2.folder.Folder;
import com.daldato.launcher2.stat.StatLogger;
import com.daldato.launcher2.themewidget.ThemeWidgetShelfView;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.util.AppPrefs;

import java.util.ArrayList;

import mobi.intuitit.android.widget.WidgetCellLayout;

public class DXPortWorkspace extends Workspace {
    /**
     * Scroll X the drag is heading for; computeScroll moves mScrollX toward it while touchState is
     * 1, and scrollTo and computeScroll resynchronise it so the easing never pulls back to a stale
     * position.
     */
    private float targetScrollX;
    /**
     * Set to 0 on every drag move, so only the first eased frame after a move has its step halved
     * (divided by 2 - 0), after which it becomes 1 and later frames move at full step.
     */
    private int slowdownFrames;
    /**
     * Squared distance between two pointers captured at the second pointer's down; -1 means no
     * pinch is being measured.
     */
    private float pinchStartDistance;
    /**
     * True while the Scroller runs a free fling started by snapToScreen; when that fling ends,
     * computeScroll follows it with a settle snap to targetScreen.
     */
    private boolean flinging;
    
    /**
     * False from the moment a drag calls beginScroll until the scroll settles, so beginScroll runs
     * once per scroll; the stats logging in computeScroll also checks it.
     */
    public boolean scrollIdle = true;

    /**
     * When set, the next endScroll opens the drawer once.
     */
    public boolean pendingRefresh = false;

    /**
     * Time in seconds of the last eased step of a drag.
     */
    private float pendingOffset;
    /**
     * The cell under the finger, looked up in shortcut mode.
     */
    private CellContextInfo currentCell;
    /**
     * Lets onMeasure position the scroll and wallpaper for currentScreen only on the first measure
     * pass.
     */
    private boolean firstLayout = true;
    /**
     * Reused buffer for this view's on-screen location when a tap is forwarded to the wallpaper,
     * which avoids allocating on every touch release.
     */
    private final int[] tempCellA = new int[2];
    /**
     * Half the view width: how far a drag may pull past either end.
     */
    private int unusedOffset;

    public DXPortWorkspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Caches the wallpaper manager and layout inflater in the inherited fields and turns off
     * haptic feedback for the view.
     */
    public DXPortWorkspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        wallpaperManager = WallpaperManager.getInstance(context);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setHapticFeedbackEnabled(false);
    }

    /**
     * Jumps straight to a page without animation: any running scroll is aborted, the index is
     * clamped (7 with five pages becomes 4, -1 becomes 0), an open folder is closed only when the
     * page really changes, and the scroll position, indicator and wallpaper are set in one step.
     */
    @Override
    public void setCurrentScreen(int index) {
        updateScroller();

        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }

        cancelPendingFolderOpen();

        int prev = currentScreen;
        currentScreen = Math.max(0, Math.min(index, getChildCount() - 1));
        if (currentScreen != prev) {
            launcher.closeOpenFolder();
        }
        screenIndicator.setIndicatorImmediately(currentScreen);
        launcher.updateHandleView(currentScreen, false);
        // Going through the overridden scrollTo also resets targetScrollX, so a later drag does
        // not ease back toward the old page.
        scrollTo(currentScreen * getWidth(), 0);

        updateWallpaperOffsets();
        invalidate();
    }

    /**
     * Scroll range is the last page's right edge minus the view width: with five pages 1080px
     * wide, the last right edge is 5400 and the range is 4320.
     */
    private void updateWallpaperOffsets() {
        View view = getChildAt(getChildCount() - 1);
        applyWallpaperOffset(view.getRight() - (mRight - mLeft));
    }

    /**
     * Changes the wallpaper only when launcher.hasNoWallpaper() is true, the fixed-wallpaper
     * preference is off and the view is attached to a window (non-null token).
     */
    private void applyWallpaperOffset(int scrollRange) {
        final IBinder token = getWindowToken();

        if (launcher.hasNoWallpaper()) {
            if (!AppPrefs.isWallpaperFixed(launcher) && token != null) {
                // One offset step per page: five pages give steps of 1/4 = 0.25.
                wallpaperManager.setWallpaperOffsetSteps(1.0f / (getChildCount() - 1), 0.0f);

                final int xPixels = mScrollX;
                // Fraction of the range already scrolled, clamped to 0..1 so loop overscroll past
                // either end does not push the wallpaper beyond its edges; mScrollX 2160 over
                // range 4320 gives 0.5.
                float value = Math.max(0.0f, Math.min(xPixels / (float) scrollRange, 1.0f));

                wallpaperManager.setWallpaperOffsets(token, value, 0.0f);
            }
        }
    }

    /**
     * Besides moving the view, restarts the drag easing from the new position.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);

        // Keep track of the target scroll X to tweak the scrolling animation
        targetScrollX = x;

        // Easing in computeScroll measures elapsed time from this moment, so a jump is not
        // followed by one oversized step.
        pendingOffset = System.nanoTime() / 1E09F;
    }

    /**
     * Runs each frame in one of three modes: follow a running Scroller, finish a snap once the
     * Scroller is done (targetScreen != -1), or ease the drag toward targetScrollX (touchState 1).
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int scrollX = scroller.getCurrX();

            // A wrap-around snap can carry the scroller outside 0..width*pages; floorMod folds it
            // back, e.g. width 1080 and five pages give a range of 5400, and -300 becomes 5100.
            int rangeLimit = getWidth() * getScreenCount();
            if (scrollX < 0 || scrollX > rangeLimit) {
                scrollX = LauncherUtils.floorMod(scrollX, rangeLimit);
            }

            invalidate();
            launcher.invalidateDragLayer();

            // mScrollX is written directly rather than through scrollTo, so targetScrollX and the
            // easing time are copied by hand on the next lines.
            mScrollX = scrollX;
            targetScrollX = mScrollX;
            pendingOffset = System.nanoTime() / 1E09F;
            mScrollY = scroller.getCurrY();

            updateWallpaperOffsets();
            // The event 1001 is logged only while a scroll is active, for the listed page states
            // and a scroll counter between 11 and 59.
            if (LauncherConfig2.statsEnabled) {
                if (!scrollIdle) {
                    if ((StatLogger.pageState == 10 || StatLogger.pageState == 100)
                            && StatLogger.scrollCounter > 10 && StatLogger.scrollCounter < 60) {
                        StatLogger.logEvent(1001, "");
                    }
                }
            }
        } else if (targetScreen != -1) {
            // A free fling has ended, so a normal settle animation is started toward targetScreen
            // with a small velocity whose sign matches the travel direction; that snap passes
            // fling=false, so flinging is cleared and the next finish takes the commit branch
            // below.
            if (flinging) {
                // When the fling target lies across the wrap between the first and last pages, the
                // settle is made on the current page instead of crossing the ends.
                if (currentScreen == 0 && targetScreen == getScreenCount() - 1) {
                    targetScreen = currentScreen;
                    snapToScreen(targetScreen, -50, true, -1, true, false);
                } else if (currentScreen == getScreenCount() - 1 && targetScreen == 0) {
                    targetScreen = currentScreen;
                    snapToScreen(targetScreen, 50, true, -1, true, false);
                } else if (targetScreen > currentScreen) {
                    snapToScreen(targetScreen, 50, true, -1, true, false);
                } else {
                    snapToScreen(targetScreen, -50, true, -1, true, false);
                }
            } else {
                // The snap is complete: currentScreen is committed (clamped to a real page), and
                // the indicator, handle view and launcher are told about the new page.
                int prev = currentScreen;
                cancelPendingFolderOpen();
                currentScreen = Math.max(0, Math.min(targetScreen, getChildCount() - 1));
                launcher.updateHandleView(currentScreen, false);
                screenIndicator.setIndicatorImmediately(currentScreen);
                Launcher.setScreen(currentScreen);

                // Widget pages are told they left the viewport only when the page really changed,
                // while the new page always gets an enter notification.
                if (prev != currentScreen) {
                    View layout = getChildAt(prev);
                    if (layout instanceof WidgetCellLayout) {
                        ((WidgetCellLayout) layout).sendViewportExitNotifications();
                    }
                }
                View layout = getChildAt(currentScreen);
                if (layout instanceof WidgetCellLayout) {
                    ((WidgetCellLayout) layout).sendViewportEnterNotifications();
                }

                // endScroll runs only if no new drag started during the snap and no item is
                // being dragged.
                if (touchState != 1) {
                    if (launcher != null && !launcher.isDragging()) {
                        endScroll();
                    }

                    scrollIdle = true;
                }

                // Clearing targetScreen returns computeScroll and dispatchDraw to their idle
                // paths, where only the current page is drawn.
                targetScreen = -1;
                disableChildrenDrawingCache();
            }
        } else if (touchState == 1) {
            // Drag easing: the step is dynamicFactor times the remaining distance, with
            // dynamicFactor depending on the seconds since the last step and FRICTION.
            float now = System.nanoTime() / 1E09F;
            float dynamicFactor = (float) Math.exp((now - pendingOffset) / FRICTION);
            float diff = targetScrollX - mScrollX;

            int additionalScrollX = (int) (dynamicFactor * diff);
            // For example, with 100px remaining and a factor of 0.4, the first frame after a move
            // steps 40/2 = 20px, and following frames step the full amount.
            if (slowdownFrames < 1) {
                additionalScrollX /= 2 - slowdownFrames;
                slowdownFrames++;
            }
            mScrollX += additionalScrollX;
            pendingOffset = now;

            // Wallpaper and redraw are refreshed only while more than 1px remains, so the easing
            // stops requesting frames once it has converged.
            if (diff > 1f || diff < -1f) {
                updateWallpaperOffsets();
                postInvalidate();
            }
            if (LauncherConfig2.statsEnabled) {
                if (!scrollIdle) {
                    if ((StatLogger.pageState == 10 || StatLogger.pageState == 100)
                            && StatLogger.scrollCounter > 10 && StatLogger.scrollCounter < 60) {
                        StatLogger.logEvent(1001,
                                String.valueOf(StatLogger.pageState));
                    }
                }
            }
        }
    }

    /**
     * Draws only the current page when idle; during a drag or snap it draws the page at the scroll
     * position and the one to its right, plus the wrap-around neighbours and any queued pending
     * draws.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean fastDraw = touchState != 1 && targetScreen == -1;
        boolean restore = false;
        // If we are not scrolling or flinging, draw only the current screen
        if (fastDraw) {
            drawChild(canvas, getChildAt(currentScreen), getDrawingTime());
        } else {
            final long drawingTime = getDrawingTime();

            // mScrollX 1620 with width 1080 gives scrollPos 1.5: pages 1 and 2 are drawn; at
            // exactly 1.0 only page 1 is drawn.
            float scrollPos = (float) mScrollX / getWidth();
            int leftScreen = (int) scrollPos;
            int rightScreen = leftScreen + 1;
            final int screenCount = getChildCount();
            if (leftScreen >= 0 && leftScreen < screenCount) {
                drawScreen(leftScreen, canvas, drawingTime, false);
            }

            if (scrollPos != leftScreen && rightScreen < screenCount && rightScreen >= 0) {
                drawScreen(rightScreen, canvas, drawingTime, false);
            }

            // With loop scrolling, a scroll before the first page passes index -1, and a scroll
            // past the last page passes the child count, to drawScreen for the wrapped copies.
            if (AppPrefs.isLoopScrollEnabled(getContext())) {
                if (scrollPos < 0) {
                    drawScreen(-1, canvas, drawingTime, false);
                }

                if (scrollPos > screenCount - 1) {
                    drawScreen(getChildCount(), canvas, drawingTime, false);
                }
            }

            // Each queued PendingDraw is drawn and recycled, and the list is cleared, so an entry
            // is drawn in only one frame.
            int pendingSize = pendingDraws.size();
            if (pendingSize != 0) {
                PendingDraw pending;
                for (int i = 0; i < pendingSize; i++) {
                    pending = (PendingDraw) pendingDraws.get(i);
                    drawScreen(pending.mIndex, canvas, drawingTime, true);
                    PendingDraw.recycle(pending);
                }

                pendingDraws.clear();
            }
        }

        if (restore) {
            canvas.restoreToCount(0);
        }
    }

    /**
     * Both dimensions must be exact because every page is measured with the workspace's own size
     * and laid out one width apart.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);

        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }

        // The children are given the same width and height as the workspace
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }

        // Half the width is the drag overscroll limit used by onTouchEvent at a non-looping end,
        // e.g. 540px for a 1080px view.
        unusedOffset = width >> 1;

        // On the first measure, the view scrolls to currentScreen with scroll bars briefly
        // disabled, and the wallpaper range is taken as width times (pages - 1), since children
        // are not laid out yet.
        if (firstLayout) {
            setHorizontalScrollBarEnabled(false);
            scrollTo(currentScreen * width, 0);
            setHorizontalScrollBarEnabled(true);
            applyWallpaperOffset(width * (getChildCount() - 1));
            firstLayout = false;
        }
    }

    /**
     * Places pages side by side from x = 0, so page i starts at i times the page width when all
     * pages are visible.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int count = getChildCount();
        int offset = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE pages take no slot, so the pages after them shift left.
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(offset, 0, offset + childWidth, child.getMeasuredHeight());
                offset += childWidth;
            }
        }
    }

    /**
     * Keyboard focus moving past a page edge snaps to the neighbouring page and consumes the move;
     * at the first or last page it falls through to the default handling.
     */
    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        if (direction == View.FOCUS_LEFT) {
            if (currentScreen > 0) {
                snapToScreen(currentScreen - 1);
                return true;
            }
        } else if (direction == View.FOCUS_RIGHT) {
            if (currentScreen < getChildCount() - 1) {
                snapToScreen(currentScreen + 1);
                return true;
            }
        }
        return super.dispatchUnhandledMove(focused, direction);
    }

    /**
     * Offers no focusables during an item drag; otherwise offers an open folder's contents, or
     * else the current page plus the neighbour in the direction of travel.
     */
    @Override
    public void addFocusables(ArrayList views, int direction, int focusableMode) {
        if (!launcher.isDragging()) {
            Folder openFolder = getOpenFolder2();
            if (openFolder == null) {
                getChildAt(currentScreen).addFocusables(views, direction);
                if (direction == View.FOCUS_LEFT) {
                    if (currentScreen > 0) {
                        getChildAt(currentScreen - 1).addFocusables(views, direction);
                    }
                } else if (direction == View.FOCUS_RIGHT) {
                    if (currentScreen < getChildCount() - 1) {
                        getChildAt(currentScreen + 1).addFocusables(views, direction);
                    }
                }
            } else {
                openFolder.addFocusables(views, direction);
            }
        }
    }

    /**
     * Decides whether to steal the gesture from the pages; it returns true once touchState is
     * non-zero, or when a status-bar pull, shelf or hot-view dismissal or shortcut-mode release
     * takes it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Item drags are handled elsewhere, so nothing is intercepted while one is in progress.
        if (launcher.isDragging()) {
            return false;
        }

        if (launcher.activeWidget != null) {
            launcher.activeWidget.dismiss();
        }

        // With an open folder, touches stay with the children when the folder on this page is
        // locked or when getAllFolders() is non-empty.
        final boolean folderOpen = getOpenFolder2() != null;
        if (folderOpen) {
            Folder f = launcher.getFolderOnScreen(currentScreen);

            if (f != null && f.getInfo() != null && f.getInfo().locked) {
                return false;
            }

            if (launcher.workspace.getAllFolders().size() > 0) {
                return false;
            }
        }

        if (launcher.isScreenManagerShown()) {
            return false;
        }

        if (com.daldato.launcher2.themewidget.ThemeManager.enabled) {
            ThemeWidgetShelfView shelf = launcher.getThemeWidgetShelf();

            // Only after a down has set pointerId: a touch more than 30px above the shelf's top
            // edge or below its bottom clears the shelves and consumes the event, and a touch
            // inside the band goes to the shelf.
            if (pointerId != -1 && shelf != null) {
                int[] location = new int[2];
                shelf.getLocationOnScreen(location);
                int width = shelf.getWidth();
                int height = shelf.getHeight();

                float downX = ev.getRawX();
                float downY = ev.getRawY();

                if (downY < location[1] - 30 || (downY > height + location[1])) {
                    launcher.clearThemeWidgetShelves(true);
                    return true;
                } else {
                    return false;
                }
            }
        }

        if (com.daldato.launcher2.dxhot.DXHotConfig.enabled) {
            DXHotContentView view = launcher.getHotContentView();

            if (view != null) {
                final CellLayout currentLayout = (CellLayout) getChildAt(currentScreen);

                int[] location = new int[2];
                view.getLocationOnScreen(location);

                int height = view.getHeight();

                float downY = ev.getRawY();

                // Raw Y is compared with a band assumed to start at one cell height plus two gaps:
                // with cellHeight 200, heightGap 10 and a view 600px tall, touches above 220 or
                // below 820 close the folder and are consumed.
                if (downY < currentLayout.cellHeight + currentLayout.heightGap * 2) {
                    launcher.closeOpenFolder(false);
                    return true;
                } else if ((downY > (currentLayout.cellHeight + height + currentLayout.heightGap * 2))) {
                    launcher.closeOpenFolder(false);
                    return true;
                }
            }
        }
        int action = ev.getAction();
        boolean isMove = action == MotionEvent.ACTION_MOVE;

        // A move arriving while a scroll is already underway is taken immediately, without the
        // slop checks below.
        if (isMove && touchState != 0) {
            return true;
        }

        // Every remaining event feeds the velocity tracker, so the release velocity in
        // onTouchEvent covers the whole gesture.
        trackVelocity(ev);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (pointerId != -1) {
                    final int pointerIndex = ev.findPointerIndex(pointerId);
                    if (pointerIndex == -1 || launcher.isScreenManagerShown()) {
                        break;
                    }

                    // Two-pointer moves never start a page scroll; they only test for a pinch.
                    // Distances are squared, so a start of 300px (90000) shrinking to 290px
                    // (84100) differs by 5900 and exceeds 4900, which calls onPinchOpen.
                    if (ev.getPointerCount() == 2) {
                        if (pinchStartDistance > 0.0f) {
                            float pinchDistance = getPinchDistanceSquared(ev);

                            if (pinchStartDistance - pinchDistance > 4900.0f) {
                                launcher.onPinchOpen();
                            }
                        }
                        break;
                    }
                    // A single-pointer move ends any pinch measurement.
                    pinchStartDistance = -1.0f;

                    final float x = ev.getX(pointerIndex);
                    final float y = ev.getY(pointerIndex);
                    final int xDiff = (int) Math.abs(x - lastMotionX);
                    final int yDiff = (int) Math.abs(y - lastMotionY);

                    final int touchSlop = this.touchSlop;
                    boolean xPaged = xDiff > touchSlop;
                    boolean yPaged = yDiff > touchSlop;

                    // In shortcut mode, a move over a cell whose view is set and whose hasCell is
                    // false cancels that cell's long press and becomes a scroll only when past the
                    // touch slop and moving faster than 30 either way.
                    if (launcher.shortcutMode != 0) {
                        CellLayout layout = (CellLayout) getChildAt(currentScreen);
                        currentCell = layout.findCellInfo((int) x, (int) y);
                        if (currentCell.view != null && !currentCell.hasCell) {
                            layout.cancelLongPress();
                            int velocity = getVelocityX();
                            if ((velocity > 30 || velocity < -30) && (xPaged || yPaged)) {
                                touchState = 1;
                                if (scrollIdle) {
                                    beginScroll();
                                    scrollIdle = false;
                                }
                                if (getScrollEffect().isDragLocked()) {
                                    launcher.clearDragState();
                                }
                                launcher.prepareScrollDrag();

                                lastMotionX = x;
                                lastMotionY = y;
                                targetScrollX = mScrollX;
                                pendingOffset = System.nanoTime() / 1E09F;

                                enableDrawingCacheRange(currentScreen - 1, currentScreen + 1);

                                if (allowLongPress) {
                                    allowLongPress = false;
                                    getChildAt(currentScreen).cancelLongPress();
                                }
                                break;
                            }
                        }
                    }
                    if (currentScreen < 0 && yDiff > xDiff) {
                        touchState = 0;
                        lastMotionX = x;
                        lastMotionY = y;
                        break;
                    }

                    // lastMotionX/Y only change when a scroll starts, so these diffs are measured
                    // from the down point.
                    if (xPaged || yPaged) {
                        // A horizontal-dominant move past slop starts a scroll: beginScroll runs
                        // once per idle period, the drag target starts from the current mScrollX,
                        // and drawing caches are enabled for the current page and both neighbours.
                        // A downward move from within 35dp of the top instead expands the status
                        // bar when that preference is on.
                        if (xDiff > yDiff) {
                            touchState = 1;
                            if (scrollIdle) {
                                beginScroll();
                                scrollIdle = false;
                            }
                            if (getScrollEffect().isDragLocked()) {
                                launcher.clearDragState();
                            }
                            launcher.prepareScrollDrag();

                            lastMotionX = x;
                            lastMotionY = y;
                            targetScrollX = mScrollX;
                            pendingOffset = System.nanoTime() / 1E09F;
                            enableDrawingCacheRange(currentScreen - 1, currentScreen + 1);
                        } else if (yPaged && y > lastMotionY
                                && lastMotionY < DisplayUtils.dpToPx(35)
                                && AppPrefs.isPullDownEnabled(getContext())) {
                            getChildAt(currentScreen).cancelLongPress();
                            LauncherUtils.expandStatusBar();
                            return true;
                        }

                        // Any move past slop, horizontal or vertical, cancels the pending long
                        // press on the current page.
                        if (allowLongPress) {
                            allowLongPress = false;
                            getChildAt(currentScreen).cancelLongPress();
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();

                // In shortcut mode, the cell under the down point is recorded so that the release
                // can decide whether to take the gesture.
                if (launcher.shortcutMode != 0) {
                    final CellLayout layout = (CellLayout) getChildAt(currentScreen);
                    currentCell = layout.findCellInfo((int) x, (int) y);
                }

                lastMotionX = x;
                lastMotionY = y;
                pointerId = ev.getPointerId(0);
                allowLongPress = true;
                // A down during a running snap is treated as a scroll at once (touchState 1), so a
                // finger can catch a moving page.
                touchState = scroller.isFinished() ? 0 : 1;
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A release that was not a scroll and hit nothing on the page is sent to the
                // wallpaper as a tap, but only while launcher.hasNoWallpaper() is true.
                if (touchState != 1 && !((CellLayout) getChildAt(currentScreen)).isLastHitFound()) {
                    getLocationOnScreen(tempCellA);

                    if (pointerId == -1) {
                        break;
                    }
                    final int index = ev.findPointerIndex(pointerId);
                    if (index != -1 && launcher.hasNoWallpaper()) {
                        WallpaperManager wallpaperManager = this.wallpaperManager;
                        IBinder windowToken = getWindowToken();
                        // Event coordinates are local, so the view's screen location is added to
                        // turn them into screen coordinates for the wallpaper command.
                        int x1 = tempCellA[0] + (int) ev.getX(index);
                        int y1 = (int) ev.getY(index) + tempCellA[1];
                        wallpaperManager.sendWallpaperCommand(windowToken,
                                "android.wallpaper.tap", x1, y1, 0, null);
                    }
                }

                // The gesture is over: caches, touch state, pointer and velocity tracker are reset
                // before the shortcut-mode check below.
                disableChildrenDrawingCache();

                touchState = 0;
                pointerId = -1;
                allowLongPress = false;
                releaseVelocityTracker();

                // A release over a shortcut-mode cell with a view and no hasCell is taken from the
                // children.
                if (launcher.shortcutMode != 0 && currentCell != null
                        && currentCell.view != null && !currentCell.hasCell) {
                    if (allowLongPress) {
                        allowLongPress = false;
                        getChildAt(currentScreen).cancelLongPress();
                    }
                    return true;
                }

                pinchStartDistance = -1.0f;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second pointer going down starts a pinch measurement from the current squared
                // distance.
                pinchStartDistance = getPinchDistanceSquared(ev);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Hands the gesture to the remaining pointer, drops any pinch, and consumes the
                // event.
                onPointerUp(ev);
                pinchStartDistance = -1.0f;
                return true;
        }

        return touchState != 0;
    }

    /**
     * Returns the squared distance so that no square root is needed; -1 when exactly two pointers
     * are not present, which callers use as the no-pinch value.
     */
    private float getPinchDistanceSquared(MotionEvent event) {
        if (event.getPointerCount() != 2) {
            return -1.0f;
        }

        float deltaX = event.getX(0) - event.getX(1);
        float deltaY = event.getY(0) - event.getY(1);

        return (deltaX * deltaX) + (deltaY * deltaY);
    }

    /**
     * Drives the page scroll once onInterceptTouchEvent has set touchState to 1, and chooses the
     * snap target on release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (launcher.isScreenManagerShown()) {
            return false;
        }

        boolean loopEnabled = AppPrefs.isLoopScrollEnabled(launcher);
        final int actionMask = ev.getAction();

        // If an item drag started, the page scroll is abandoned and snapped back to the current
        // page so the drag layer gets the events.
        if (launcher.isDragging()) {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            snapToScreen(currentScreen);
            return false;
        }

        trackVelocity(ev);

        if (launcher.isTopBarActive()) {
            launcher.closeTopBar();
        }

        // The event is consumed but ignored while the theme widget is visible.
        if (launcher.isThemeWidgetVisible()) {
            return true;
        }

        switch (actionMask & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                lastMotionX = ev.getX();

                pointerId = ev.getPointerId(0);

                // A down that caught a running snap keeps the scroll state and re-enables caches
                // for the neighbours.
                if (touchState == 1) {
                    enableDrawingCacheRange(currentScreen - 1, currentScreen + 1);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Scroll to follow the motion event
                if (touchState == 1) {
                    if (pointerId != -1) {
                        final int pointerIndex1 = ev.findPointerIndex(pointerId);

                        final float x1 = ev.getX(pointerIndex1);
                        // Positive deltaX means the finger moved left, so the content scrolls
                        // right; lastMotionX is updated each move, so deltas are per event.
                        float deltaX = lastMotionX - x1;

                        lastMotionX = x1;

                        final int screenWidth = getWidth();
                        // At an end without wrap-around, the view itself is scrolled past the
                        // edge, to at most unusedOffset beyond it, and targetScrollX is
                        // left alone.
                        final int maxScrollX = mScrollX + unusedOffset;

                        // Moving toward the first page: loop mode lets targetScrollX go negative;
                        // otherwise the delta is clamped so targetScrollX stops at 0 (target 30
                        // and delta -50 give -30, reaching 0).
                        if (deltaX < 0) {
                            if (deltaX < -20.0f) {
                                launcher.closeOpenFolder(true);
                            }
                            if (loopEnabled) {
                                targetScrollX += deltaX;
                                pendingOffset = System.nanoTime() / 1E09F;
                            } else if (targetScrollX > 0) {
                                deltaX = Math.max(-targetScrollX, deltaX);
                                targetScrollX += deltaX;
                                pendingOffset = System.nanoTime() / 1E09F;
                            } else {
                                // Once pinned at 0, the view itself is overscrolled; maxScrollX =
                                // mScrollX + unusedOffset shrinks as mScrollX goes negative,
                                // stopping the pull at -unusedOffset.
                                scrollBy((int) -Math.min(maxScrollX, -deltaX), 0);
                            }
                        } else if (deltaX > 0) {
                            if (deltaX > 20.0f) {
                                launcher.closeOpenFolder(true);
                            }
                            // Room left before the last page is fully in view: with five 1080px
                            // pages and target 4000, 5400 - 4000 - 1080 = 320.
                            final float availableToScroll = getChildAt(getChildCount() - 1)
                                    .getRight() - targetScrollX - getWidth();
                            if (loopEnabled) {
                                targetScrollX += deltaX;
                                pendingOffset = System.nanoTime() / 1E09F;
                            } else if (availableToScroll > 0) {
                                deltaX = Math.min(availableToScroll, deltaX);
                                targetScrollX += deltaX;
                                pendingOffset = System.nanoTime() / 1E09F;
                            } else {
                                // Past the last page the overscroll is capped at unusedOffset
                                // beyond the last page's start.
                                scrollBy((int) Math.min(getChildAt(getChildCount() - 1).getRight()
                                        - getWidth() + unusedOffset - mScrollX, deltaX), 0);
                            }
                        } else {
                            awakenScrollBars();
                        }

                        invalidate();
                        launcher.invalidateDragLayer();
                        // Each move restarts the halved first easing step in computeScroll.
                        slowdownFrames = 0;

                        // Nearest page to the drag target, rounded by adding half a width: target
                        // 1700 with width 1080 gives (1700 + 540) / 1080 = 2.
                        int position = (int) ((targetScrollX + screenWidth / 2) / screenWidth);
                        final int indictorIndex = screenIndicator.currentIndex;
                        if (!loopEnabled) {
                            if (indictorIndex != position) {
                                screenIndicator.moveIndicator(position);
                            }
                        } else {
                            // In loop mode the indicator wraps: more than half a page before the
                            // start shows the last page, a smaller overshoot shows the first, and
                            // likewise past the last page's left edge the first or last page is
                            // shown.
                            if (targetScrollX < -screenWidth / 2) {

                                if (indictorIndex != getChildCount() - 1) {
                                    screenIndicator.setIndicatorImmediately(getChildCount() - 1);
                                }

                            } else if (targetScrollX < 0) {

                                if (indictorIndex != 0) {
                                    screenIndicator.setIndicatorImmediately(0);
                                }

                            } else if (targetScrollX > getChildAt(getChildCount() - 1).getLeft()
                                    + screenWidth / 2) {

                                if (indictorIndex != 0) {
                                    screenIndicator.setIndicatorImmediately(0);
                                }

                            } else if (targetScrollX > getChildAt(getChildCount() - 1).getLeft()) {

                                if (indictorIndex != getChildCount() - 1) {
                                    screenIndicator.setIndicatorImmediately(getChildCount() - 1);
                                }

                            } else {

                                if (indictorIndex != position) {
                                    screenIndicator.moveIndicator(position);
                                }
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchState == 1) {
                    int velocityX = getVelocityX();

                    // scaleVelocity converts the tracker value before comparison with the
                    // thresholds, 300 for views wider than 500px and 400 otherwise.
                    int vscroll = DisplayUtils.scaleVelocity(velocityX);

                    final int screenWidth = getWidth();
                    // Nearest page by the actual scroll, rounded as in the move handler;
                    // scrolledPage keeps the fractional page for the fling rules below.
                    int position = (mScrollX + screenWidth / 2) / screenWidth;
                    final float scrolledPage = (float) mScrollX / screenWidth;
                    final int currentPage = currentScreen;
                    final int minFlingScrollVelocity = screenWidth > 500 ? 300 : 400;

                    // With wrap-around, a drag of more than 250px away from the current page
                    // moves the target to the neighbouring page
                    if (loopEnabled && screenWidth > 500 && position == currentPage) {
                        // In loop mode on a wide view, a slow drag of more than 250px off the
                        // current page still advances: from the last page forward wraps to 0, and
                        // from page 0 backward uses the child count, which snapToScreen clamps to
                        // the last page.
                        int screenLeft = (currentPage) * screenWidth;
                        if (mScrollX > screenLeft) {
                            if ((mScrollX - screenLeft) > 250) {
                                if (currentPage == getChildCount() - 1) {
                                    position = 0;
                                } else {
                                    position++;
                                }
                            }
                        } else {
                            if ((screenLeft - mScrollX) > 250) {
                                if (currentPage == 0) {
                                    position = getChildCount();
                                } else {
                                    position--;
                                }
                            }
                        }
                    }
                    // From page 2 at mScrollX 2000 with width 1080, position is 2 and scrolledPage
                    // 1.85 <= 2, so the target is min(2, 1) = 1.
                    if (vscroll > minFlingScrollVelocity) {
                        // Fling hard enough to move left.
                        // Don't fling across pages, so go to the close neighbor.
                        if (currentScreen > 0) {
                            snapToScreen(Math.min(position,
                                    scrolledPage <= position ? currentScreen - 1 : currentScreen),
                                    velocityX, true, -1, false, true);
                        } else if (loopEnabled) {
                            position = getChildCount() - 1;
                            // On page 0 in loop mode, the fling wraps to the last page with
                            // loopLeft set so snapToScreen animates across the end.
                            snapToScreen(position, velocityX, true, -1, true, true);
                        } else {
                            snapToScreen(position, 0, true, -1, false, true);
                        }
                    } else if (vscroll < -minFlingScrollVelocity) {
                        // Fling hard enough to move right
                        // Don't fling across pages, so go to the close neighbor.
                        if (currentScreen < getChildCount() - 1) {
                            // Mirror of the leftward case, taking the max so the target is at
                            // least the next page when the scroll has passed position.
                            snapToScreen(Math.max(position,
                                    scrolledPage >= position ? currentScreen + 1 : currentScreen),
                                    velocityX, true, -1, false, true);
                        } else if (loopEnabled) {
                            position = 0;
                            snapToScreen(position, velocityX, true, -1, true, true);
                        } else {
                            snapToScreen(position, 0, true, -1, false, true);
                        }
                    } else if (loopEnabled && mScrollX < -screenWidth / 2) {
                        position = getChildCount() - 1;
                        snapToScreen(position, 0, true, -1, true, true);
                    } else if (loopEnabled
                            && mScrollX > getChildAt(getChildCount() - 1).getLeft() + screenWidth / 2) {
                        position = 0;
                        snapToScreen(position, 0, true, -1, true, true);
                    } else {
                        snapToScreen(position, 0, true, -1, false, true);
                    }
                }
                // Touch state and the pointer are reset for every release, whether or not a scroll
                // was in progress.
                touchState = 0;
                pointerId = -1;
                releaseVelocityTracker();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                finishTouchGesture();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;
        }

        return true;
    }

    /**
     * Shared by cancel, outside touches and onPause: a scroll in progress snaps to the nearest
     * page, and touch tracking is then cleared.
     */
    private void finishTouchGesture() {
        if (touchState == 1) {
            final int screenWidth = getWidth();
            snapToScreen((mScrollX + screenWidth / 2) / screenWidth, 0, true);
        }
        touchState = 0;
        pointerId = -1;
        releaseVelocityTracker();
    }

    /**
     * Entry point for snaps that never use a free fling.
     */
    @Override
    public void snapToScreen(int index, int velocity, boolean immediately, int scrollTime, boolean loopLeft) {
        snapToScreen(index, velocity, immediately, scrollTime, loopLeft, false);
    }

    /**
     * Starts the animation to a page, setting targetScreen so computeScroll can commit it when the
     * Scroller finishes; with fling and the fling preference on, the Scroller flings freely and
     * targetScreen is recomputed from where it will stop.
     */
    public void snapToScreen(int whichScreen, int velocity, boolean settle, int scrollTime,
            boolean loopLeft, boolean fling) {
        // Any pending add-item info is replaced with a fresh CellInfo so it does not refer to the
        // page being left.
        if (Launcher.instance != null) {
            if (Launcher.instance.pendingAddInfo != null) {
                Launcher.instance.pendingAddInfo = new CellInfo();
            }
        }
        // Clamping lets callers pass -1 or the child count; both become a real page.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        if (LauncherConfig2.verboseLog) {
            Log.i("Launcher.Workspace", "portWorkspace::snapToScreen,whichScreen=" + whichScreen
                    + ",velocity=" + velocity + ",duration=" + scrollTime + ",mCurrentScreen="
                    + currentScreen);
        }

        cancelPendingFolderOpen();

        final int prevScreen = currentScreen;

        // Caches are enabled for the pages between the current page and the target, which the snap
        // animation draws.
        enableDrawingCacheRange(currentScreen, whichScreen);

        targetScreen = whichScreen;

        View focusedChild = getFocusedChild();
        // Focus on the current page is dropped when leaving it.
        if (focusedChild != null && whichScreen != currentScreen && focusedChild == getChildAt(currentScreen)) {
            focusedChild.clearFocus();
        }

        final int newX = whichScreen * getWidth();

        final int deltaX;
        boolean scrollFromEndToEnd = false;
        int screenCount = getChildCount();

        if (screenCount != 1) {
            // Going from the first page to the last, mScrollX is shifted forward by the full width
            // of all pages, so the animation runs leftward from a point past the last page: with
            // five 1080px pages, -200 becomes 5200, animating 880px to 4320.
            if ((loopLeft || prevScreen == 0) && whichScreen == screenCount - 1) {
                // go left
                scrollFromEndToEnd = true;

                if (mScrollX <= 0) {
                    int currentX = mScrollX;
                    currentX += screenCount * getWidth();

                    mScrollX = currentX;
                } else if (screenCount > 2) {
                    // From a positive scroll with more than two pages, the animation starts one
                    // whole page past the last page (5400 in the example).
                    mScrollX = screenCount * getWidth();
                }
            } else if ((loopLeft || prevScreen == screenCount - 1) && whichScreen == 0) {
                // go right
                scrollFromEndToEnd = true;

                // Going from the last page to the first, the mirror shift is applied: 4500 becomes
                // 4500 - 5400 = -900, animating 900px to 0; with more than two pages and an
                // earlier scroll, it starts from 0.
                if (mScrollX >= getWidth() * (screenCount - 1)) {
                    mScrollX = mScrollX - (screenCount) * getWidth();
                } else if (screenCount > 2) {
                    mScrollX = 0;
                }
            }
        }
        // mScrollX was changed directly, so targetScrollX keeps its old value and deltaX is
        // measured from the shifted start.
        deltaX = newX - mScrollX;

        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }

        // Duration comes from the distance and velocity and also sets how long the scroll bars
        // stay awake and when SnapRunnable is posted.
        int duration = LauncherUtils.computeScrollDuration(deltaX, velocity);
        awakenScrollBars(duration);
        flinging = false;
        // The fling is unbounded in both directions, since the end point is folded back into the
        // page range below.
        if (fling && AppPrefs.isFlingEnabled(getContext())) {
            flinging = true;
            scroller.fling(mScrollX, 0, -velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE,
                    Integer.MIN_VALUE, Integer.MAX_VALUE);
            // The fling end point is wrapped and rounded to a page: 5000 with five 1080px pages
            // gives page 4 with 680px left over; 680 exceeds 540, so the target becomes 5, which
            // wraps to 0.
            int finalX = LauncherUtils.floorMod(scroller.getFinalX(), getWidth() * getScreenCount());

            targetScreen = finalX / getWidth();
            if ((finalX % getWidth() > getWidth() / 2)) {
                targetScreen = targetScreen + 1;
                if (targetScreen > getScreenCount() - 1) {
                    targetScreen = 0;
                }
            }
        } else {
            scroller.startScroll(mScrollX, 0, deltaX, 0, duration);
        }

        // Posted after duration milliseconds, for both the fling and the normal path.
        postDelayed(new SnapRunnable(this), duration);

        launcher.animateScreenIndicator(whichScreen);

        // Both the page being left and the target page have pending long presses cancelled.
        View v = getChildAt(currentScreen);
        if (v != null) {
            v.cancelLongPress();
        }
        v = getChildAt(whichScreen);
        if (v != null) {
            v.cancelLongPress();
        }

        // The second argument is false when the snap crosses between the first and last pages.
        screenIndicator.updateIndicator(whichScreen, !scrollFromEndToEnd);

        if (whichScreen != currentScreen) {
            launcher.closeOpenFolder();
        }

        // currentScreen still names the page being left here, so the active widget is dismissed
        // when leaving any page other than 0.
        if (currentScreen != 0) {
            if (launcher.activeWidget != null) {
                launcher.activeWidget.dismiss();
            }
        }

        hideSoftInput();

        invalidate();
    }

    /**
     * Forces the soft keyboard hidden for the launcher window and asks the input method to hide
     * it; any exception is caught and ignored, so the snap continues.
     */
    private void hideSoftInput() {
        try {
            InputMethodManager imm;
            launcher.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        } catch (Throwable ex) {
        }
    }

    /**
     * Signed distance of the page's centre from the viewport centre, divided by half the page
     * width plus half the view width and limited to -1 below: page 1 at mScrollX 1620 with width
     * 1080 gives 540 / 1080 = 0.5, and a centred page gives 0.
     */
    @Override
    public float getScreenOffset(View child) {
        float childWidth = child.getMeasuredWidth();
        float width = getMeasuredWidth();
        int scrollX = mScrollX;
        int childIndex = indexOfChild(child);

        int screenCount = getChildCount();

        // In loop mode the end pages are measured as if moved across the wrap: five 1080px pages
        // at mScrollX -540 treat the last page's scroll as 4860, giving it an offset of 0.5.
        if (childIndex == screenCount - 1 && scrollX < 0) {
            scrollX += getWidth() * screenCount;
        } else if (childIndex == 0 && scrollX > (screenCount - 1) * getWidth()) {
            scrollX -= getWidth() * screenCount;
        }

        return Math.max((scrollX + width / 2.0f - (child.getLeft() + childWidth / 2.0f))
                / (childWidth / 2.0f + width / 2.0f), -1.0f);
    }

    /**
     * A pause mid-gesture is finished like a cancel, so the pages are not left between positions.
     */
    @Override
    public void onPause() {
        finishTouchGesture();
    }

    /**
     * After the inherited end-of-scroll work, a set pendingRefresh calls showAllApps(true) once
     * and is cleared; scrollIdle is restored so the next drag calls beginScroll again.
     */
    @Override
    public void endScroll() {
        super.endScroll();
        if (pendingRefresh) {
            pendingRefresh = false;
            if (launcher != null) {
                launcher.showAllApps(true);
            }
        }
        scrollIdle = true;
    }

    /**
     * Logs event 301 with the scroll effect type each time a scroll begins.
     */
    @Override
    public void beginScroll() {
        super.beginScroll();
        StatLogger.logEvent(301, "|" + getScrollEffect().type);
    }

}
