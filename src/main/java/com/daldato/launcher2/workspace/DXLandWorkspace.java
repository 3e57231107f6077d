/*
 * Lays out the workspace screens as a vertical stack, each screen exactly the size of the view,
 * and pages between them by scrolling along Y. A drag moves the target position touchY, and
 * computeScroll eases mScrollY toward it on every frame. When the finger lifts, snapToScreen
 * starts a scroller animation and records nextScreen. computeScroll then commits that screen once
 * the scroller finishes. onTouchEvent picks between bounded paging and the wrap-around paging in
 * handleTouch, based on the loop-scroll preference. Wallpaper offsets follow the vertical scroll.
 */
package com.daldato.launcher2.workspace;

import com.daldato.launcher2.config.ServerEnvironment;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.util.DisplayUtils;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.config.LauncherConfig;
import com.daldato.launcher2.folder.Folder;
import com.daldato.launcher2.util.LauncherUtils;

import java.util.ArrayList;

/**
 * In this class touchState is 0 when idle and 1 while scrolling vertically, and nextScreen is -1
 * when no snap is pending; dispatchDraw and computeScroll both branch on these two values.
 */
public class DXLandWorkspace extends Workspace {

    /**
     * Target vertical scroll position that drags move; computeScroll eases mScrollY toward it, so
     * it must be reset to the real scroll whenever the scroll jumps, or the easing would pull the
     * view back.
     */
    private float touchY;
    
    public DXLandWorkspace(Context context, AttributeSet attrs) {
        // Delegates with a default style of 0.
        this(context, attrs, 0);
    }

    public DXLandWorkspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Fills the inherited wallpaper manager and inflater fields that the wallpaper and layout
        // code rely on.
        wallpaperManager = WallpaperManager.getInstance(context);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setHapticFeedbackEnabled(false);
    }

    /**
     * Sets the current screen.
     *
     * @param currentScreen index of the screen to show, clamped to the valid range
     */
    @Override
    public void setCurrentScreen(int currentScreen) {
        // Clears screen state and stops any running fling before the jump, so a leftover animation
        // cannot override the new position.
        resetScreenState();
        if (!scroller.isFinished()) scroller.abortAnimation();
        cancelPendingScroll();
        // Keeps the old index so onScreenChanged fires only when the screen really changes.
        int currentScreen1 = this.currentScreen;
        // Clamps the request into the child range, e.g. with 5 children a request of 7 becomes 4
        // and -2 becomes 0.
        this.currentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
        if (this.currentScreen != currentScreen1) launcher.onScreenChanged();
        // Notify the indicator and the launcher
        screenIndicator.setCurrentIndex(this.currentScreen);
        launcher.updateCurrentScreen(this.currentScreen, false);
        // Jumps without animation to index times height, e.g. screen 2 at height 800 scrolls to y
        // 1600; the scrollTo override also syncs touchY.
        scrollTo(0, this.currentScreen * getHeight());
        // Runs after the scroll so the wallpaper offset matches the new position.
        initScreens();
        invalidate();
    }

    /**
     * Updates the wallpaper offsets for the current scroll position.
     */
    private void initScreens() {
        // The scroll range is the last child's bottom minus the view's own height; five stacked
        // 800-pixel screens give 4000 - 800 = 3200. At least one child is required here.
        final View lastChild = getChildAt(getChildCount() - 1);
        final int count = lastChild.getBottom() - (mBottom - mTop);
        updateWallpaperOffsets(count);
    }

    private void updateWallpaperOffsets(int count) {
        // Moves the wallpaper only when it is scrollable, not fixed by preference, and the view is
        // attached to a window (non-null token).
        if (launcher.isWallpaperScrollable() && !AppPrefs.isWallpaperFixed(launcher)
                && getWindowToken() != null) {
            // One offset step per screen gap; 5 screens give steps of 0.25.
            wallpaperManager.setWallpaperOffsetSteps(1.0f / (getChildCount() - 1), 0);
            // The wallpaper's x offset is driven by the vertical scroll: 1600 / 3200 gives 0.5,
            // and an overscroll above the top (negative mScrollY) clamps to 0.
            wallpaperManager.setWallpaperOffsets(getWindowToken(),
                    Math.max(0.f, Math.min(mScrollY / (float) count, 1.f)), 0);
        }
    }
    
    /**
     * Every direct scroll also resets touchY and the smoothing clock, so the easing in
     * computeScroll starts with zero distance left to cover.
     */
    @Override
    public void scrollTo(int x, int y){
        super.scrollTo(x, y);
        touchY = y;
        smoothingTime = System.nanoTime() / 1.0E9F;        
    }
    
    @Override
    public void computeScroll() {
        // While the scroller animation runs, its current position is applied and touchY is kept in
        // step with it.
        if (scroller.computeScrollOffset()) {
            updateScrollEffect();
            touchY = mScrollY = scroller.getCurrY();
            smoothingTime = System.nanoTime() / 1.0E9F;                        
            
            // The X scroll also comes from the scroller; snapToScreen always starts it at x 0.
            mScrollX = scroller.getCurrX();
            initScreens();
            // Requesting another frame keeps computeScroll being called until the scroller
            // finishes.
            postInvalidate();
        } else if (nextScreen != -1) {
            resetScreenState();
            currentScreen = Math.max(0, Math.min(nextScreen, getChildCount() - 1));
            screenIndicator.setCurrentIndex(currentScreen);
            launcher.updateCurrentScreen(currentScreen, false);
            Launcher.setScreen(currentScreen);
            // Resetting to -1 ends the pending snap, so dispatchDraw goes back to drawing only the
            // current screen.
            nextScreen = -1;
            // Releases the child caches that snapToScreen or the drag enabled.
            clearChildrenCache();
        } else if (touchState == 1) {
            // Ease the scroll position towards the touch position
            final float now = System.nanoTime() / 1.0E9f;
            // The fraction of the remaining distance to apply is derived from the time since the
            // last smoothing step, divided by smoothingTimeConstant.
            final float e = (float) Math.exp((now - smoothingTime) / smoothingTimeConstant);
            final float scrollDistance = touchY - mScrollY;
            mScrollY += e * scrollDistance;
            smoothingTime = now;
            // Frames are requested only while more than one pixel remains, so the easing loop
            // stops once the scroll has caught up.
            if (scrollDistance > 1.0f || scrollDistance < -1.0f) {
                initScreens();
                postInvalidate();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // While idle only the current screen is drawn
        int i;
        // Idle means no drag and no pending snap; only then is a single screen drawn.
        if ((this.touchState != 1) && (this.nextScreen == -1)) {
            i = 1;
        } else {
            i = 0;
        }
        if (i != 0) {
            View view = getChildAt(this.currentScreen);
            drawChild(canvas, view, getDrawingTime());
        } else {
            long drawingTime = getDrawingTime();
            // The fractional screen position picks the screens to draw: mScrollY 1200 at height
            // 800 gives 1.5, so screens 1 and 2 are drawn. The local nextScreen shadows the field
            // of the same name.
            float movePercent = mScrollY / (float) getHeight();
            int baseScreen = (int) movePercent; // equals
                                                // mScrollY /getHeight()
            int nextScreen = baseScreen + 1;

            // The cast truncates toward zero, so an overscroll above the top such as -200 / 800 =
            // -0.25 still draws screen 0, plus screen 1 because the position is not whole.
            if ((baseScreen >= 0) && (baseScreen < getChildCount())) {
                drawChild(canvas, getChildAt(baseScreen), drawingTime);
            }
            // At an exact page position such as 2.0, only that one screen is drawn.
            if ((movePercent != baseScreen) && (nextScreen < getChildCount())) {
                drawChild(canvas, getChildAt(nextScreen), drawingTime);
            }
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // Both dimensions must be exact, because every position in this class is computed as index
        // times the view height.
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }

        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }

        // The children are given the same width and height as the workspace
        int count = getChildCount();
        // Each child gets the workspace's own specs, so every screen is exactly one viewport tall.
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

        // Half a screen is later the cap on the resisted overscroll in onTouchEvent.
        halfScreenSize = height / 2;
        
        // Pending jump to the current screen, done during measure before the children are laid
        // out.
        if (needsScrollToCurrent) {
            setVerticalScrollBarEnabled(false);
            scrollTo(0, currentScreen * height);
            setVerticalScrollBarEnabled(true);
            
            // Uses (children - 1) * height as the range because the children's bottoms are not
            // laid out yet; once they are, this equals what initScreens computes.
            updateWallpaperOffsets((getChildCount() - 1) * height);
            needsScrollToCurrent = false;
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Stacks the visible children top to bottom at full width. GONE children take no space, so
        // the screens after one move up.
        int t = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childHeight = child.getMeasuredHeight();
                child.layout(0, t, child.getMeasuredWidth(), t + childHeight);
                t += childHeight;
            }
        }
    }
    
    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        // Key focus leaving the top or bottom of a screen snaps to the neighbouring screen and
        // consumes the move; at the first or last screen it falls through to the superclass.
        if (direction == View.FOCUS_UP) {
            if (getTargetScreen() > 0) {
                snapToScreen(getTargetScreen() - 1);
                return true;
            }
        } else if (direction == View.FOCUS_DOWN) {
            if (getTargetScreen() < getChildCount() - 1) {
                snapToScreen(getTargetScreen() + 1);
                return true;
            }
        }

        return super.dispatchUnhandledMove(focused, direction);
    }
    
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // A locked workspace offers no focusable views at all.
        if (launcher.isWorkspaceLocked()) {
            return;
        }

        // An open folder takes all focus; otherwise the current screen plus the neighbour in the
        // direction of travel are offered.
        Folder openFolder = getOpenFolder2();
        if (openFolder == null) {
            getChildAt(currentScreen).addFocusables(views, direction);
            if (direction == View.FOCUS_UP) {
                if (currentScreen > 0) {
                    getChildAt(currentScreen - 1).addFocusables(views, direction);
                }
            } else if (direction == View.FOCUS_DOWN) {
                if (currentScreen < getChildCount() - 1) {
                    getChildAt(currentScreen + 1).addFocusables(views, direction);
                }
            }
        } else {
            openFolder.addFocusables(views, direction);
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (launcher.isWorkspaceLocked()) {
            return false;
        }

        Folder openFolder = getOpenFolder2();
        // Touches never go to the workspace while an open folder reports itself opened.
        if (openFolder != null) {
            if (openFolder.info != null && openFolder.info.opened)
                return false;
        }
        // Touches inside the bounds of a folder on the target screen are left to the folder. Raw
        // coordinates are compared with getLocationOnScreen because both are screen-absolute.
        Folder folder = launcher.getFolderOnScreen(getTargetScreen());
        if (folder != null) {
            int[] location = new int[2];
            folder.getLocationOnScreen(location);
            int width = folder.getWidth();
            int height = folder.getHeight();

            float x = ev.getRawX();
            float y = ev.getRawY();
            if (x >= location[0] && x <= (location[0] + width) && y >= location[1]
                    && y <= (location[1] + height)) {
                return false;
            }
        }

        final int action = ev.getAction();
        // Once a drag state is set, every move is intercepted without further checks.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0)) {
            return true;
        }
        
        // The tracker gets every event, so the velocity is available in both the move and up
        // handling.
        acquireVelocityTrackerAndAddMovement(ev);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                launcher.setWorkspaceMoving(true);
                if (activePointerId != -1) {
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex != -1) {
                        final float x = ev.getX(pointerIndex); //current finger x position
                        final float y = ev.getY(pointerIndex); //current finger y position
                        // Movement is measured against the last recorded point; 'numerous' means
                        // the vertical travel passed the touch slop.
                        final int xDiff = (int) Math.abs(x - lastMotionX);
                        final int yDiff = (int) Math.abs(y - lastMotionY);
                        final int touchSlop = this.touchSlop;
                        final boolean xMoved = xDiff > touchSlop;
                        final boolean numerous = yDiff > touchSlop;

                        // In cell scroll mode a drag that starts on a non-blocked cell still
                        // scrolls, once the vertical speed passes 30 pixels per second either way
                        // and either axis passes the slop.
                        if (launcher.cellScrollMode != 0) {
                            final CellLayout cl = (CellLayout) getChildAt(currentScreen);
                            dragInfo = cl.getCellInfoAt((int) x, (int) y);
                            if (dragInfo.cell != null && !dragInfo.blocked) {
                                cl.cancelLongPress();
                                final VelocityTracker velocityTracker = this.velocityTracker;
                                // Units of 1000 give pixels per second, capped at
                                // maxFlingVelocity.
                                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                                final int vy = (int) velocityTracker.getYVelocity(activePointerId);
                                if (vy > 30 || vy < -30) {
                                    if (xMoved || numerous) {
                                        touchState = 1;
                                        lastMotionX = x;
                                        lastMotionY = y;
                                        // Starting touchY at the current scroll means the easing
                                        // begins with no jump.
                                        touchY = mScrollY;
                                        smoothingTime = System.nanoTime() / 1.0E9F;
                                        enableChildrenCache(currentScreen - 1, currentScreen + 1);
                                        if (pendingLongPress) {
                                            pendingLongPress = false;
                                            getChildAt(currentScreen).cancelLongPress();
                                        }
                                        // Leaves the switch with touchState 1, so the method
                                        // returns true and intercepts.
                                        break;
                                    }
                                }
                            }
                        }

                        if (currentScreen < 0 && xDiff > yDiff) {
                            touchState = 0;
                            lastMotionX = x;
                            lastMotionY = y;
                            break;
                        }
                        
                        // Only vertical travel past the slop starts a scroll; horizontal travel
                        // only cancels the pending long press. With a slop of 16, moving 30 across
                        // and 5 down cancels the long press but does not scroll.
                        if (xMoved || numerous) {
                            if (numerous) {
                                touchState = 1;
                                lastMotionX = x;
                                lastMotionY = y;
                                touchY = mScrollY;
                                smoothingTime = System.nanoTime() / 1.0E9F;
                                enableChildrenCache(currentScreen - 1, currentScreen + 1);
                            }
                            if (pendingLongPress) {
                                pendingLongPress = false;
                                getChildAt(currentScreen).cancelLongPress();
                            }
                        }
                    } else {
                        // The tracked pointer is gone from this event, so nothing is intercepted.
                        return false;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                // Remember location of down touch
                if (launcher.cellScrollMode != 0) {
                    final CellLayout cl = (CellLayout) getChildAt(currentScreen);
                    // Records the cell under the down point; the up handling checks it.
                    dragInfo = cl.getCellInfoAt((int) x, (int) y);
                }
                lastMotionX = x;
                lastMotionY = y;
                activePointerId = ev.getPointerId(0);
                
                pendingLongPress = true;
                // A down during a running scroller animation goes straight into the scrolling
                // state, so the finger catches the moving page.
                touchState = scroller.isFinished() ? 0 : 1;
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A touch that neither scrolled nor was handled by the current screen is sent to
                // the wallpaper as a tap, in screen coordinates (view-local point plus this view's
                // screen location).
                if (touchState != 1 && !((CellLayout) getChildAt(currentScreen)).isTouchHandled()) {
                    getLocationOnScreen(screenLocation);
                    if (activePointerId == -1) break;

                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    
                    wallpaperManager.sendWallpaperCommand(getWindowToken(), 
                            WallpaperManager.COMMAND_TAP, 
                            (int) ev.getX(pointerIndex) + screenLocation[0], 
                            (int) ev.getY(pointerIndex) + screenLocation[1], 0, null);                    
                }                        
                
                // Every up or cancel clears the caches and gesture state, ready for the next down.
                clearChildrenCache();
                
                touchState = 0;
                activePointerId = -1;
                pendingLongPress = false;
                releaseVelocityTracker();
                
                // In cell scroll mode, an up over a non-blocked cell is intercepted.
                if (launcher.cellScrollMode != 0) {
                    if (dragInfo != null && dragInfo.cell != null && !dragInfo.blocked) {
                        if (pendingLongPress) {
                            pendingLongPress = false;
                            getChildAt(currentScreen).cancelLongPress();
                        }
                        return true;
                    }
                }
                
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }

        // Intercepts exactly when a gesture state is set.
        return touchState != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With loop scrolling on, handleTouch pages with wrap-around; otherwise the scroll stops
        // at the first and last screens.
        if (AppPrefs.isLoopScrollEnabled(launcher)) {
            return handleTouch(ev);
        } else {
            // A locked workspace stops any animation, settles back on the current screen and
            // declines the event.
            if (launcher.isWorkspaceLocked()) {
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                snapToScreen(currentScreen);
                return false;
            }

            acquireVelocityTrackerAndAddMovement(ev);

            final int action = ev.getAction();

            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    lastMotionY = ev.getY();
                    activePointerId = ev.getPointerId(0);

                    // touchState is already 1 here when the down arrived during a running
                    // animation.
                    if (touchState == 1) {
                        enableChildrenCache(currentScreen - 1, currentScreen + 1);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchState == 1 && activePointerId != -1) {
                        updateScrollEffect();
                        final int pointerIndex = ev.findPointerIndex(activePointerId);
                        if (pointerIndex == -1) {
                            break;
                        }
                        final float y = ev.getY(pointerIndex);
                        // dy is positive when the finger moves up, which scrolls toward later
                        // screens.
                        final float dy = lastMotionY - y;
                        lastMotionY = y;
                        // The cap is half a screen, since the scrolls this class makes keep
                        // mScrollX at 0.
                        final int maxScroll = mScrollX + halfScreenSize;
                        if (dy < 0) {
                            // Top side overscroll.
                            if (touchY > 0) {
                                // touchY may not go below 0: at touchY 100 with dy -150 it moves
                                // by max(-100, -150) = -100 and stops at 0.
                                touchY += Math.max(-touchY, dy);
                                smoothingTime = System.nanoTime() / 1.0E9F;
                                invalidate();
                            } else {
                                // Already at the top, the view scrolls directly by half the finger
                                // travel, capped; dy -40 gives min(400, 40) = 40 and then -40 >> 1
                                // = -20.
                                scrollBy(0, (int) -Math.min(maxScroll, -dy) >> 1);
                            }
                        } else if (dy > 0) {
                            // Bottom side overscroll.
                            final float ycap = getChildAt(getChildCount() - 1).getBottom() - touchY
                                    - getHeight();
                            // ycap is the room left below. Five 800-pixel screens with touchY 3000
                            // leave 4000 - 3000 - 800 = 200, so dy 300 adds only 200.
                            if (ycap > 0) {
                                touchY += Math.min(ycap, dy);
                                smoothingTime = System.nanoTime() / 1.0E9F;
                                invalidate();
                            } else {
                                scrollBy(0, (int) Math.min(maxScroll, dy) >> 1);
                            }
                        } else
                            awakenScrollBars();
                            
                        // Rounds to the nearest screen: mScrollY 1300 at height 800 gives (1300 +
                        // 400) / 800 = 2.
                        int page = (mScrollY + getHeight() / 2) / getHeight();
                        if (screenIndicator.currentIndex != page) {
                            screenIndicator.moveToIndex(page);
                            launcher.onTargetScreenChanged(page);
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (touchState == 1) {
                        final VelocityTracker velocityTracker = this.velocityTracker;
                        // A positive Y velocity (finger moving down) means a fling toward the
                        // previous screen.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        final int yVelocity = (int) velocityTracker.getYVelocity(activePointerId);
                        final int scaledYVelocity = DisplayUtils.scaleVelocity(yVelocity);
                        final int height = getHeight();
                        final int whichScreen = (mScrollY + (height / 2)) / height;
                        final float scrolledPos = (float) mScrollY / height;

                        if (scaledYVelocity > 400 && currentScreen > 0) {
                            // Fling back from screen 2 with mScrollY 1500: whichScreen is 1900 /
                            // 800 = 2 and scrolledPos is 1.875 <= 2, so the target is min(2, 1) =
                            // 1.
                            snapToScreen(Math.min(whichScreen, scrolledPos <= whichScreen ? currentScreen - 1
                                    : currentScreen), yVelocity, true);
                        } else if (scaledYVelocity < -400
                                && currentScreen < getChildCount() - 1) {
                            // Fling forward from screen 2 with mScrollY 1700: whichScreen is 2100
                            // / 800 = 2 and scrolledPos is 2.125 >= 2, so the target is max(2, 3)
                            // = 3.
                            snapToScreen(Math.max(whichScreen, scrolledPos >= whichScreen ? currentScreen + 1
                                    : currentScreen), yVelocity, true);
                        } else {
                            // A slow release, or a fling beyond the first or last screen, settles
                            // on the nearest screen with no velocity.
                            snapToScreen(whichScreen, 0, true);
                        }
                    }
                    touchState = 0;
                    activePointerId = -1;
                    releaseVelocityTracker();
                    break;

                case MotionEvent.ACTION_CANCEL:
                    if (touchState == 1) {
                        // A cancel settles on the nearest screen without any fling.
                        final int height = getHeight();
                        final int whichScreen = (mScrollY + (height / 2)) / height;
                        snapToScreen(whichScreen, 0, true);
                    }
                    touchState = 0;
                    activePointerId = -1;
                    releaseVelocityTracker();
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    onSecondaryPointerUp(ev);
                    break;
            }

            return true;
        }
    }
    
    /**
     * Wrap-around paging. Here the drag lets touchY run half a screen past either end, then jumps
     * it to the opposite end. This branch uses the raw velocity, not the scaled one.
     */
    public boolean handleTouch(MotionEvent ev) {
        final int action = ev.getAction();
        if (ServerEnvironment.debugEnabled) {
            Log.i("Launcher.Workspace", "onTouchEvent mTouchY=" + touchY + ",mScrollY=" + mScrollY
                    + "mTouchState = " + touchState + ",(action & MotionEvent.ACTION_MASK)="
                    + (action & MotionEvent.ACTION_MASK) + ",mCurrentScreen=" + currentScreen);
        }

        if (launcher.isWorkspaceLocked()) {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            snapToScreen(currentScreen);
            return false;
        }

        acquireVelocityTrackerAndAddMovement(ev);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionY = ev.getY();
                activePointerId = ev.getPointerId(0);

                if (touchState == 1) {
                    enableChildrenCache(currentScreen - 1, currentScreen + 1);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchState == 1 && activePointerId != -1) {
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        break;
                    }
                    final float y = ev.getY(pointerIndex);
                    final float dy = lastMotionY - y;
                    lastMotionY = y;
                    boolean needSnapScreen = false;
                    final int height = getHeight();
                    if (dy < 0) {
                        launcher.setWorkspaceMoving(true);
                        // With height 800, touchY can reach -400 above the first screen before
                        // wrapping.
                        if (touchY > -height / 2) {
                            touchY += dy;
                        } else {
                            // Wrap around past the first screen to the last one
                            touchY = getChildAt(getChildCount() - 1).getBottom() - getHeight() / 2;
                            needSnapScreen = true;
                            screenIndicator.setCurrentIndex(getChildCount() - 1);
                        }
                        smoothingTime = System.nanoTime() / 1.0E9F;
                        invalidate();
                    } else if (dy > 0) {
                        launcher.setWorkspaceMoving(true);
                        final float ycap = getChildAt(getChildCount() - 1).getBottom() - touchY
                                - getHeight();
                        // Beyond the bottom the same half-screen allowance applies; once ycap
                        // drops below -height / 2, touchY jumps to half a screen above the first
                        // screen.
                        if (ycap > -height / 2) {
                            touchY += dy;
                        } else {
                            // Wrap around past the last screen to the first one
                            touchY = -height / 2;
                            needSnapScreen = true;
                            screenIndicator.setCurrentIndex(0);
                        }
                        smoothingTime = System.nanoTime() / 1.0E9F;
                        invalidate();
                    } else {
                        awakenScrollBars();
                    }

                    // The page comes from touchY here, not from mScrollY: touchY -300 at height
                    // 800 gives 100 / 800 = 0.
                    int page = (int) ((touchY + height / 2) / height);
                    if (screenIndicator.currentIndex != page) {
                        // After a wrap the indicator was already set directly, so it is not moved
                        // again, but the launcher is still told.
                        if (!needSnapScreen) {
                            screenIndicator.moveToIndex(page);
                        }
                        launcher.onTargetScreenChanged(page);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchState == 1) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    final int yVelocity = (int) velocityTracker.getYVelocity(activePointerId);
                    final int height = getHeight();
                    final int whichScreen = (mScrollY + (height / 2)) / height;
                    final float scrolledPos = (float) mScrollY / height;

                    // Flinging back from the first screen or forward from the last wraps to the
                    // opposite end, using the five-argument snapToScreen with animation on.
                    if (yVelocity > 400) {
                        if (currentScreen > 0) {
                            snapToScreen(Math.min(whichScreen, scrolledPos <= whichScreen ? currentScreen - 1
                                    : currentScreen), yVelocity, true);
                        } else {
                            // Wrap around from the first screen to the last one
                            snapToScreen(getChildCount() - 1, yVelocity, true, -1, true);
                        }
                    } else if (yVelocity < -400) {
                        if (currentScreen < getChildCount() - 1) {
                            snapToScreen(Math.max(whichScreen, scrolledPos >= whichScreen ? currentScreen + 1
                                    : currentScreen), yVelocity, true);
                        } else {
                            // Wrap around from the last screen to the first one
                            snapToScreen(0, yVelocity, true, -1, true);
                        }
                    } else {
                        snapToScreen(whichScreen, 0, true);
                    }
                }
                touchState = 0;
                activePointerId = -1;
                releaseVelocityTracker();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Cancel and outside events settle and reset through the same helper that
                // updateScreens uses.
                addScreenLayout();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }

        return true;
    }
    
    /**
     * Snaps to the nearest screen if scrolling and resets the touch state.
     */
    private void addScreenLayout() {

        // Same settling as the cancel case in onTouchEvent: the nearest screen without velocity,
        // then the gesture state is cleared.
        if (touchState == 1) {
            final int height = getHeight();
            final int whichScreen = (mScrollY + (height / 2)) / height;
            snapToScreen(whichScreen, 0, true);
        }
        touchState = 0;
        activePointerId = -1;
        releaseVelocityTracker();
    }
    
    @Override
    public void snapToScreen(final int page, int velocity, boolean settle, int snapDelay,
            boolean animation) {
        // Clamps the page, so out-of-range requests land on the first or last screen.
        int whichScreen = Math.max(0, Math.min(page, getChildCount() - 1));
        if (ServerEnvironment.debugEnabled) {
            Log.i("Launcher.Workspace", "landWorkspace::snapToScreen,whichScreen=" + whichScreen);
        }
        cancelPendingScroll();
        
        // Enables the child cache over the range from the current screen to the target.
        enableChildrenCache(currentScreen, whichScreen);
        
        // computeScroll makes this the current screen only when the scroller finishes; until then
        // dispatchDraw draws two screens.
        nextScreen = whichScreen;

        final View focusedChild = getFocusedChild();
        // Clears focus held by the screen being left, so focus does not stay on a screen that is
        // no longer shown.
        if (focusedChild != null && whichScreen != currentScreen
                && focusedChild == getChildAt(currentScreen)) {
            focusedChild.clearFocus();
        }

        final int newY = getHeight() * whichScreen;
        final int childCount = getChildCount();

        // When wrapping around, start the scroll half a screen beyond the edge
        boolean snapToPreviousScreen = false;
        // For an animated wrap, the scroll is first moved half a screen beyond the edge. With five
        // 800-pixel screens, first to last starts at 3600 and animates by -400, and last to first
        // starts at -400 and animates by +400.
        if (animation && currentScreen == 0 && whichScreen == childCount - 1) {
            this.mScrollY = getHeight() * whichScreen + getHeight() / 2;
            snapToPreviousScreen = true;
        } else if (animation && currentScreen == childCount - 1 && whichScreen == 0) {
            this.mScrollY = -getHeight() / 2;
            snapToPreviousScreen = true;
        }

        // Any abort happens after delta is taken, so delta uses mScrollY as it stood, including
        // any wrap start point.
        final int delta = newY - mScrollY;
        if (scroller.isFinished() == false) {
            scroller.abortAnimation();
        }

        // The animation length depends on both the distance and the fling velocity.
        int duration = LauncherUtils.computeScrollDuration(delta, velocity);

        awakenScrollBars(duration);
        scroller.startScroll(0, mScrollY, 0, delta, duration);

        launcher.onTargetScreenChanged(whichScreen);

        // Cancel the long press, if any
        View currentView = getChildAt(currentScreen);
        if (currentView != null) {
            currentView.cancelLongPress();
        }
        currentView = getChildAt(whichScreen);
        if (currentView != null) {
            currentView.cancelLongPress();
        }

        // The indicator gets false after a wrap and true otherwise.
        screenIndicator.snapToIndex(whichScreen, snapToPreviousScreen ? false : true);
        // currentScreen still holds the old screen here, so this fires only when the target
        // differs from it.
        if (whichScreen != currentScreen) {
            launcher.onScreenChanged();
        }
        invalidate();
    }
    
    @Override
    public float getScreenOffset(View view) {
        // Signed distance from the viewport centre to the view's centre, divided by the sum of
        // their half heights. With page height 800, a view at top 1600 of height 800 and mScrollY
        // 1200 gives (1600 - 2000) / 800 = -0.5.
        final float viewHeight = view.getMeasuredHeight();
        final float pageHeight = getMeasuredHeight();

        // Only the lower bound of -1 is applied; mScrollY 3200 in the same case gives +2.0.
        return Math.max((mScrollY + (pageHeight / 2) - (view.getTop() + (viewHeight / 2)))
                / ((viewHeight / 2) + (pageHeight / 2)), -1.0f);
    }
    
    @Override
    public void updateScreens(){
        // Settles any drag in progress onto the nearest screen and clears the touch state.
        addScreenLayout();
    }
        
}
