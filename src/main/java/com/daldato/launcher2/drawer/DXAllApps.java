/*
 * Runs an app drawer as a row of full-width CellLayout pages, holding folder icons in the first
 * grid slots and app shortcuts after them in sorted order. reloadApps rebuilds every page, while
 * addAppInfo, removeAppInfos and repositionViews keep sortedApps, appViews and each view's cell in
 * step, using the rule slot = folder count + index in sortedApps. Touches pass through
 * onInterceptTouchEvent into onTouchEvent, which moves targetScrollX; computeScroll eases the
 * scroll offset toward it each frame. On release, snapToScreen or animateToScreen starts the
 * Scroller, and computeScroll copies pendingScreen into currentScreen once it finishes.
 * setLauncher, setDragController, setScreenIndicator and setAllItems must all run before the
 * drawer is attached or filled, and the page-change effect is applied through
 * getChildStaticTransformation.
 */
package com.daldato.launcher2.drawer;

import com.daldato.launcher2.DrawerFolderInfo;
import com.daldato.launcher2.folder.FolderInfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.Scroller;

import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.config.LauncherConfig2;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.drag.DragController;
import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.DragSource;
import com.daldato.launcher2.DropTarget;
import com.daldato.launcher2.DXEffectFactory;
import com.daldato.launcher2.DXEffectInfo;
import com.daldato.launcher2.folder.DXRecentInstallFolderIcon;
import com.daldato.launcher2.folder.DXTwoPartSettingsForFolder;
import com.daldato.launcher2.folder.Folder;
import com.daldato.launcher2.preference.DrawerPreferences;
import com.daldato.launcher2.stat.StatLogger;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.util.ReflectionUtil;
import com.daldato.launcher2.workspace.AbsWorkspace;
import com.daldato.launcher2.workspace.AppInfo;
import com.daldato.launcher2.workspace.CellInfo;
import com.daldato.launcher2.workspace.CellLayout;
import com.daldato.launcher2.workspace.CellLayout$LayoutParams;
import com.daldato.launcher2.workspace.DXScreenIndicator;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.workspace.PendingDraw;
import com.daldato.launcher2.workspace.ShortcutInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Extends AbsWorkspace and accepts only CellLayout children, one per page, placed left to right at
 * the drawer's full width.
 */
public class DXAllApps extends AbsWorkspace {

    /**
     * Negative time constant in seconds for the finger-follow easing in computeScroll: exp(dt /
     * scrollDecay) is 0.75 when dt is 0.016 s, so one 16 ms frame moves 75% of the remaining
     * distance to targetScrollX, and a 32 ms gap gives 0.5625.
     */
    private static final float scrollDecay = (float) (0.016 / Math.log(0.75));

    private static final int INVALID_POINTER = -1;

    private static final int INVALID_SCREEN = -1;

    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    /**
     * Views in slot order: folder icons at indices 0 to allItems.size()-1, then app shortcuts in
     * sortedApps order, so the app at sortedApps index i sits at appViews index i + folder count.
     * removeAppInfos and repositionViews rely on this.
     */
    private ArrayList appViews = new ArrayList();
    /**
     * Drawer folders that take the first slots; entries are cast to DrawerFolderInfo when placed,
     * and only itemType 20 entries receive apps.
     */
    private ArrayList allItems;

    private View.OnLongClickListener longClickListener;

    DragController dragController;
    DrawerPreferences preferences;

    private DXScreenIndicator screenIndicator;

    private Handler mHandler = new Handler();
    Camera camera = new Camera();
    ArrayList availableTypes = null;

    private int initialScreen = 0;

    /**
     * REST or SCROLLING; becomes SCROLLING once a move passes touchSlop horizontally, or on a down
     * that arrives while the Scroller is still running.
     */
    private int touchState = TOUCH_STATE_REST;
    private int touchSlop;
    private int maxFlingVelocity;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Scroll position the finger is asking for; computeScroll eases mScrollX toward it while
     * scrolling. scrollTo and Scroller frames keep it equal to mScrollX, so the easing never pulls
     * back toward an old value.
     */
    private float targetScrollX;
    /**
     * Time of the last easing step in seconds (nanoTime / 1e9), used to get the frame gap in
     * computeScroll.
     */
    private float lastScrollTime;
    /**
     * Reset to 0 on each drag move; while it is below 1, the next easing step is halved and the
     * counter raised, so only the first frame after a move is damped.
     */
    private int settleFrames;

    private VelocityTracker mVelocityTracker;
    private Scroller mScroller;
    private Interpolator scrollInterpolator;

    /**
     * transformType is the effect chosen in preferences, where a negative value means pick at
     * random; effectType is the one actually drawn, resolved from it in refreshScreen.
     */
    private int transformType = 0;
    private int effectType;

    /**
     * True between scroll sessions; cleared when beginScroll runs and set again by endScroll or
     * computeScroll, so beginScroll runs once per idle period.
     */
    public boolean isIdle = true;
    public int currentScreen;
    /**
     * While true, a horizontal drag still scrolls, but beginScroll is not called.
     */
    public boolean isLocked = false;
    /**
     * Read by endScroll: when set, it is cleared and the launcher shows the workspace from the
     * drawer.
     */
    public boolean pendingRefresh = false;
    private boolean firstLayout = true;
    /**
     * Screen the Scroller is heading to, or INVALID_SCREEN; computeScroll copies it into
     * currentScreen when the animation finishes.
     */
    private int pendingScreen = INVALID_SCREEN;
    private int[] spanBuffer = null;

    private Animation pendingAnimation = null;
    private int[] screenLocation = new int[2];
    private int[] tmpLocation = new int[2];
    /**
     * Set on each down; the first move past touchSlop clears it and cancels the long press on the
     * current screen.
     */
    private boolean longPressPending = true;
    /**
     * Lets the status-bar pull fire only once per gesture; cleared on up, cancel or outside.
     */
    boolean swipeUpTriggered = false;

    private int activePointerId = INVALID_POINTER;
    private LayoutInflater mInflater;
    private IconCache iconCache;
    /**
     * Half the measured width (720 gives 360), set in onMeasure and used to cap overscroll steps
     * in onTouchEvent.
     */
    private int halfWidth = 0;

    /**
     * Grid columns and rows, read from the grid-size preference (index 1 for columns, index 0 for
     * rows) or from screen 0; -1 until first read.
     */
    public int cellCountX = -1;
    public int cellCountY = -1;

    private Paint backgroundPaint = new Paint();
    /**
     * Apps outside any folder, kept sorted by the comparator that getSortType selects; each
     * insertion goes through a binary search, so the order holds without a full sort.
     */
    private ArrayList sortedApps = new ArrayList();

    public DXAllApps(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Work that needs the launcher is deferred to initialize, which setLauncher calls.
     */
    public DXAllApps(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.AllAppsView, defStyle, 0);
        styledAttrs.recycle();

        setHapticFeedbackEnabled(false);
    }

    /**
     * Runs from setLauncher because loading the effect can call launcher.onEffectChanged. On the
     * first call updateInterpolator runs before any Scroller exists, so the Scroller is built here
     * with the chosen interpolator instead of being patched.
     */
    private void initialize() {
        Context context = getContext();

        currentScreen = initialScreen;
        iconCache =
                ((LauncherApplication) context.getApplicationContext()).getIconCache();

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        preferences = new DrawerPreferences(context);

        loadTransformType();
        updateInterpolator();
        mScroller = new Scroller(context, scrollInterpolator);
    }

    /**
     * Resolves effectType from transformType. When the setting is negative, it picks a random id
     * from the effect list, which is fetched once and cached in availableTypes. Leaving effect 22
     * resets every screen background to transparent. When currentScreen is valid, the effect
     * factory is seeded with that screen's measured size.
     */
    protected void refreshScreen() {
        // Update effectType
        int oldEffect = effectType;
        effectType = transformType;
        if (effectType < 0) {
            if (availableTypes == null) {
                availableTypes = DXEffectFactory.getEffectIds(getContext(), 2);
            }
            // Math.random() is in [0, 1), so with 5 ids the product is below 4 and rounds to an
            // index from 0 to 4.
            int randomEffect = (int)Math.round(
                    (availableTypes.size() - 1) * Math.random());
            effectType = ((Integer)(availableTypes.get(randomEffect))).intValue();
        }
        if ((oldEffect == 22) && (effectType != oldEffect)) {
            int numscreens = getChildCount();
            for (int i = 0; i < numscreens; i++) {
                View childView = getChildAt(i);
                childView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        if (currentScreen >= 0 && currentScreen < getChildCount()) {
            // Always true for this class, so the factory is seeded with swipeFromLeft set.
            boolean swipeFromLeft = (this instanceof DXAllApps);
            DXEffectFactory.initRandoms(getChildAt(currentScreen).getMeasuredWidth(), getChildAt(
                    currentScreen).getMeasuredHeight(), swipeFromLeft);
        }
    }

    public int getCurrentScreenIndex() {
        return effectType;
    }

    /**
     * Does nothing when the value is unchanged. Otherwise it turns static transformations on or
     * off for this view and every screen, because getChildStaticTransformation is only consulted
     * while they are enabled. It then re-resolves effectType, picks the matching interpolator and
     * notifies the launcher.
     */
    private void setTransformType(int value) {
        if (value != transformType) {
            transformType = value;
            if (transformType != 0) {
                setStaticTransformationsEnabled(true);
                for (int i = 0; i < getScreenCount(); i++) {
                    CellLayout cl = (CellLayout) getChildAt(i);
                    cl.setStaticTransformationsEnabled(true);
                }
            } else {
                setStaticTransformationsEnabled(false);
                for (int i = 0; i < getScreenCount(); i++) {
                    CellLayout cl = (CellLayout) getChildAt(i);
                    cl.setStaticTransformationsEnabled(false);
                }
            }
            refreshScreen();

            updateInterpolator();
            launcher.onEffectChanged(DXEffectFactory.getEffectByType(transformType));
        }
    }

    /**
     * Maps the saved effect name to its type by scanning every effect for a matching identify; an
     * unknown name falls back to 0.
     */
    private void loadTransformType() {
        String themeKey = AppPrefs.getDrawerEffectName(getContext());
        int value = 0;
        Iterator iterator = DXEffectFactory.getAllEffects().iterator();
        while (iterator.hasNext()) {
            DXEffectInfo e = (DXEffectInfo) iterator.next();
            if (e.identify.equals(themeKey)) {
                value = e.type;
                break;
            }
        }
        setTransformType(value);
    }

    /**
     * Each addView overload rejects anything but a CellLayout, because the paging, drawing and
     * layout code casts every child to CellLayout.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!(child instanceof CellLayout)) {
            throw new IllegalArgumentException(
                    "A Workspace can only have CellLayout children.");
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child) {
        if (!(child instanceof CellLayout)) {
            throw new IllegalArgumentException(
                    "A Workspace can only have CellLayout children.");
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (!(child instanceof CellLayout)) {
            throw new IllegalArgumentException(
                    "A Workspace can only have CellLayout children.");
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (!(child instanceof CellLayout)) {
            throw new IllegalArgumentException(
                    "A Workspace can only have CellLayout children.");
        }
        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (!(child instanceof CellLayout)) {
            throw new IllegalArgumentException(
                    "A Workspace can only have CellLayout children.");
        }
        super.addView(child, params);
    }

    /*
     * Returns the folder spanning 4x4 cells on the current screen, if any.
     */
    public Folder findFolderOnScreen() {
        // getChildAt returns null when currentScreen is out of range, for example before any
        // screen exists.
        CellLayout screen = (CellLayout) getChildAt(currentScreen);
        if (null != screen) {
            int count = screen.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = screen.getChildAt(i);
                CellLayout$LayoutParams lp =
                        (CellLayout$LayoutParams) child.getLayoutParams();

                if (lp.spanX == 4 && lp.spanY == 4 && child instanceof Folder) {
                    return (Folder) child;
                }
            }
        }
        return null;
    }

    /**
     * Returns the index of the currently displayed screen.
     *
     * @return The index of the currently displayed screen.
     */
    public int getDefaultScreen() {
        return currentScreen;
    }

    /**
     * Sets the current screen.
     */
    public void setCurrentScreen(int currentScreen) {
        // Jumps without animation: any running Scroller is stopped, and the index is clamped to
        // 0..count-1, so asking for 9 with 4 screens gives 3, and zero screens give 0. Needs
        // initialize and setScreenIndicator to have run.
        refreshScreen();
        if (!mScroller.isFinished()) mScroller.abortAnimation();
        cancelPendingAnimation();
        this.currentScreen = Math.max(0, Math
                .min(currentScreen, getChildCount() - 1));
        scrollTo(this.currentScreen * getWidth(), 0);
        screenIndicator.setIndicatorImmediately(this.currentScreen);
        invalidate();
    }

    /**
     * Adds the specified child in the specified screen. The position and
     * dimension of the child are defined by x, y, spanX and spanY.
     *
     * @param child The child to add in one of the workspace's screens.
     * @param screen The screen in which to add the child.
     * @param x The X position of the child in the screen's grid.
     * @param y The Y position of the child in the screen's grid.
     * @param spanX The number of cells spanned horizontally by the child.
     * @param spanY The number of cells spanned vertically by the child.
     * @param insert When true, the child is inserted at the beginning of the
     *        children list.
     */
    public void addViewToScreen(View child, int screen, int x, int y, int spanX,
            int spanY, boolean insert) {
        // Out-of-range screens are logged and the child is dropped instead of throwing.
        if (screen < 0 || screen >= getChildCount()) {
            Log.e("Launcher.TapasDrawer", "The screen must be >= 0 and < "
                    + getChildCount() + " (was " + screen + "); skipping child");
            return;
        }

        cancelPendingAnimation();
        CellLayout group = (CellLayout) getChildAt(screen);

        // Existing CellLayout params are reused and overwritten, so a view moved between cells
        // keeps its params object.
        CellLayout$LayoutParams lp =
                (CellLayout$LayoutParams) child.getLayoutParams();
        if (lp == null) {
            lp = new CellLayout$LayoutParams(x, y, spanX, spanY);
        } else {
            lp.cellX = x;
            lp.cellY = y;
            lp.spanX = spanX;
            lp.spanY = spanY;
        }

        // Index 0 puts the child first in the screen's child list; -1 appends it.
        group.addView(child, insert ? 0 : -1, lp);

        // Folders keep their own long-click handling. Every other item gets the listener stored by
        // setOnLongClickListener, so that listener must be set before items are added in order to
        // reach them.
        if (!(child instanceof Folder)) {
            child.setHapticFeedbackEnabled(false);
            child.setOnLongClickListener(longClickListener);
        }

        // Children that accept drops register with dragController, so setDragController must have
        // run.
        if (child instanceof DropTarget) {
            dragController.addDropTarget((DropTarget) child);
        }
    }

    /**
     * Cancel pending animation. Does nothing if pendingAnimation is null.
     */
    private void cancelPendingAnimation() {
        if (pendingAnimation != null) {
            pendingAnimation.cancel();
            pendingAnimation = null;
        }
    }

    /**
     * Registers the specified listener on each screen contained in this
     * workspace.
     *
     * @param l The listener used to respond to long clicks.
     */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        // Stored so addViewToScreen can hand it to items added later; the loop covers only the
        // screens that exist now.
        longClickListener = l;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setOnLongClickListener(l);
        }
    }

    /**
     * Moves targetScrollX to the new position and restarts the easing clock, so after a direct
     * jump computeScroll has nothing left to chase.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        targetScrollX = x;
        lastScrollTime = System.nanoTime() / 1000000000.f;
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs it owns the position; targetScrollX follows it, so a drag that
        // starts mid-animation eases from where the page is.
        if (mScroller.computeScrollOffset()) {
            mScrollX = mScroller.getCurrX();
            targetScrollX = mScrollX;
            lastScrollTime = System.nanoTime() / 1000000000.f;
            mScrollY = mScroller.getCurrY();
            postInvalidate();
        } else if (pendingScreen != INVALID_SCREEN) {
            // The animation has ended. currentScreen changes only here, clamped in case screens
            // were removed meanwhile. endScroll runs only when the finger is not scrolling and
            // beginScroll ran (isIdle false).
            refreshScreen();
            currentScreen = Math.max(0, Math.min(pendingScreen,
                    getChildCount() - 1));
            if (touchState != TOUCH_STATE_SCROLLING && !isIdle) {
                endScroll();
                isIdle = true;
            }
            pendingScreen = INVALID_SCREEN;
            disableDrawingCache();
        } else if (touchState == TOUCH_STATE_SCROLLING) {
            // Finger-follow easing. Example: with the target 100 px ahead and 16 ms since the last
            // step, delta is 75; on the first frame after a move it becomes 75 / 2 = 37 by integer
            // division.
            final float now = System.nanoTime() / 1000000000.f;
            int delta = (int) ((float) Math.exp((now - lastScrollTime) /
                scrollDecay) * (targetScrollX - mScrollX));

            if (settleFrames < 1) {
                delta /= 2 - settleFrames;
                settleFrames++;
            }

            mScrollX = delta + mScrollX;
            lastScrollTime = now;
            // Keep requesting frames while more than 1 px remains to the target.
            final float remaining = targetScrollX - mScrollX;
            if (remaining > 1.f || remaining < -1.f) {
                postInvalidate();
            }
        }

        // Checked on every computeScroll call after whichever branch ran, so the event can be
        // logged on several frames of one scroll.
        if (LauncherConfig2.statsEnabled && !isIdle
                && (StatLogger.pageState == 10 || StatLogger.pageState == 100)
                && (StatLogger.scrollCounter > 10) && (StatLogger.scrollCounter < 60)) {
            StatLogger.logEvent(1002, "");
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean restore = false;

        // At rest only the current screen is drawn; neighbours are drawn only while a finger
        // scroll or an animation is in progress.
        if (touchState != TOUCH_STATE_SCROLLING && pendingScreen == INVALID_SCREEN) {
            // Only the current screen is visible
            if (currentScreen < getChildCount()) {
                final View currentScreen = getChildAt(this.currentScreen);
                drawChild(canvas, currentScreen, getDrawingTime());
            }

        } else {
            long drawingTime = getDrawingTime();

            // Example: width 720 and mScrollX 1080 give xpos 1.5, so screens 1 and 2 are drawn; at
            // 1440, xpos is exactly 2.0 and only screen 2 is drawn. The int cast truncates toward
            // zero, so xpos -0.3 gives leftScreen 0.
            float xpos = (float) mScrollX / getWidth();
            int leftScreen = (int) xpos;
            int rightScreen = leftScreen + 1;

            int screens = getChildCount();

            if (leftScreen >= 0 && leftScreen < screens) {
                drawScreen(leftScreen, canvas, drawingTime, false);
            }
            if (xpos != leftScreen && rightScreen < screens && rightScreen >= 0) {
                drawScreen(rightScreen, canvas, drawingTime, false);
            }

            // With loop scrolling, index -1 is passed while scrolled before the first screen, and
            // getChildCount() while scrolled past the last, for the wrapped neighbour.
            if (AppPrefs.isLoopScrollEnabled(getContext())) {
                if (xpos < 0) {
                    drawScreen(-1, canvas, drawingTime, false);
                }
                if (xpos >  (screens - 1)) {
                    drawScreen(getChildCount(), canvas, drawingTime, false);
                }
            }

            // Draw anything cached
            int spacing = pendingDraws.size();
            if (spacing != 0) {
                for (int i = 0; i < spacing; i++) {
                    PendingDraw pd = (PendingDraw) pendingDraws.get(i);
                    drawScreen(pd.mIndex, canvas, drawingTime, true);
                    PendingDraw.recycle(pd);
                }
                pendingDraws.clear();
            }
        }

        if (restore) {
            canvas.restoreToCount(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // computeScroll applies any Scroller position at once. dragController is used without a
        // null check, so setDragController must run before the view is attached.
        computeScroll();

        // The dragController needs to know the window token.
        dragController.setWindowToken(getWindowToken());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The children are given the same width and height as the workspace
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // Both dimensions must be EXACTLY, because every screen is measured with the drawer's own
        // specs and paging assumes each screen is exactly getWidth() wide.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "Workspace can only be used in EXACTLY mode.");
        }

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "Workspace can only be used in EXACTLY mode.");
        }

        // Measure the cell layouts
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

        halfWidth = width >> 1;

        // On the first measure only, the scroll offset is set to the current screen's position
        // (screen 2 at width 720 gives 1440), with the scroll bar disabled while it happens.
        if (firstLayout) {
            setHorizontalScrollBarEnabled(false);
            scrollTo(currentScreen * width, 0);
            setHorizontalScrollBarEnabled(true);
            firstLayout = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places visible screens side by side from x = 0, each at its measured width; GONE screens
        // take no space, so the screens after them shift left.
        int childLeft = 0;
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child
                        .getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle,
            boolean immediate) {
        // Snaps to the child's screen when it is not current or a scroll is still running, and
        // returns true to report a scroll. A view that is not a direct screen gives -1, which
        // snapToScreen clamps to screen 0.
        int screen = indexOfChild(child);
        if (screen != currentScreen || !mScroller.isFinished()) {
            snapToScreen(screen);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction,
            Rect previouslyFocusedRect) {
        // Focus goes first to an open 4x4 folder, otherwise to the screen being scrolled to; false
        // is returned even after a screen has been handed focus.
        if (launcher.isWorkspaceActive()) {
            Folder openFolder = findFolderOnScreen();
            if (openFolder != null) {
                return openFolder.requestFocus(direction, previouslyFocusedRect);
            } else {
                int focusableScreen;
                if (pendingScreen != INVALID_SCREEN) {
                    focusableScreen = pendingScreen;
                } else {
                    focusableScreen = currentScreen;
                }
                CellLayout cellLayout = (CellLayout) getChildAt(focusableScreen);
                if (cellLayout != null) {
                    cellLayout.requestFocus(direction, previouslyFocusedRect);
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        // Moves that leave the focused screen's edge page one screen left or right and stop at
        // both ends.
        if (direction == View.FOCUS_LEFT) {
            if (getDefaultScreen() > 0) {
                snapToScreen(getDefaultScreen() - 1);
                return true;
            }
        } else if (direction == View.FOCUS_RIGHT) {
            if (getDefaultScreen() < getChildCount() - 1) {
                snapToScreen(getDefaultScreen() + 1);
                return true;
            }
        }
        return super.dispatchUnhandledMove(focused, direction);
    }

    @Override
    public void addFocusables(ArrayList views, int direction, int focusableMode) {
        // Offers focusables only from an open folder, or else from the current screen plus its
        // neighbour in the direction of travel.
        if (launcher.isWorkspaceActive()) {
            Folder openFolder = findFolderOnScreen();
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // New touches are ignored while the workspace is not active
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !launcher.isWorkspaceActive()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs the intercept logic only outside a scroll session and ignores its result, so the touch
     * tracking state (last position, pointer, touchState) can be fed events without this view
     * claiming them.
     */
    public void handleTouchIfIdle(MotionEvent ev) {
        if (isIdle) {
            onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!launcher.isWorkspaceActive()) {
            return false;
        }
        Folder folderOnScreen = launcher.getFolderOnScreen(getDefaultScreen());
        // A folder with locked set keeps every touch from being intercepted.
        if (folderOnScreen != null && folderOnScreen.info != null
                && folderOnScreen.info.locked) {
            return false;
        }
        /*
         * This method JUST determines whether we want to intercept the motion.
         * If we return true, onTouchEvent will be called and we do the actual
         * scrolling there.
         */

        /*
         * Shortcut the most recurring case: the user is in the dragging state
         * and he is moving his finger. We want to intercept this motion.
         */
        final int action = ev.getAction();
        // Once dragging, every move is intercepted without further checks; trackVelocity is
        // skipped on this path, and onTouchEvent records those moves instead.
        if ((action == MotionEvent.ACTION_MOVE)
                && (touchState != TOUCH_STATE_REST)) {
            return true;
        }

        trackVelocity(ev);

        // ACTION_MASK strips the pointer index, so secondary-pointer events reach the right case.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (activePointerId != INVALID_POINTER) {
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    final float x = ev.getX(pointerIndex);
                    final float y = ev.getY(pointerIndex);
                    // Distances are measured from the down point, because lastTouchX and
                    // lastTouchY are only replaced once scrolling starts.
                    final int xDiff = (int) Math.abs(x - lastTouchX);
                    final int yDiff = (int) Math.abs(y - lastTouchY);

                    final int touchSlop = this.touchSlop;
                    boolean xMoved = xDiff > touchSlop;
                    boolean yMoved = yDiff > touchSlop;

                    if (xMoved || yMoved) {

                        // Horizontal wins only when it passes touchSlop and exceeds the vertical
                        // distance: with a slop of 16, dx 30 and dy 20 start scrolling, while dx
                        // 20 and dy 30 do not.
                        if (xMoved && xDiff > yDiff) {
                            // Scroll if the user moved far enough along the X
                            // axis
                            touchState = TOUCH_STATE_SCROLLING;
                            lastTouchX = x;
                            targetScrollX = mScrollX;
                            lastScrollTime = System.nanoTime() / 1000000000.f;

                            int screenHeight = DisplayUtils
                                    .getStatusBarHeight();
                            boolean isSwipeUpEnabled =
                                    AppPrefs
                                            .isPullDownEnabled(getContext());
                            // beginScroll runs at most once per idle period, and only when
                            // unlocked. With swipe-up enabled, both the down point and the current
                            // point must lie below the status bar height; the condition reads as
                            // !enabled || (y > height && lastY > height).
                            if (isIdle && !isLocked
                                    && (!isSwipeUpEnabled || isSwipeUpEnabled
                                            && (y > screenHeight)
                                            && lastTouchY > screenHeight)) {
                                beginScroll();
                                isIdle = false;
                            }

                            // Caches drawing on the current screen and both neighbours; the range
                            // is clamped to screens that exist.
                            enableDrawingCacheRange(currentScreen - 1,
                                    currentScreen + 1);
                        } else if (!swipeUpTriggered
                                && (xDiff <= yDiff && yMoved)
                                && (y > lastTouchY)
                                && lastTouchY < DisplayUtils.dpToPx(35)) {
                            // A downward vertical drag that began within 35 dp of the top expands
                            // the status bar when pull-down is enabled. swipeUpTriggered keeps it
                            // from firing again until the gesture ends, and returning true
                            // intercepts the rest of the gesture.
                            if (AppPrefs
                                    .isPullDownEnabled(getContext())) {
                                swipeUpTriggered = true;
                                getChildAt(currentScreen).cancelLongPress();

                                LauncherUtils.expandStatusBar();

                                return true;
                            }
                        }

                        // Any move past touchSlop in either direction cancels a pending long
                        // press, once per gesture.
                        if (longPressPending) {
                            longPressPending = false;
                            View currentScreenRef = getChildAt(currentScreen);
                            if (currentScreenRef != null)
                                currentScreenRef.cancelLongPress();
                        }
                    }
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                swipeUpTriggered = false;

                // With no scroll and no last hit on the screen, only the on-screen location is
                // recorded; when no pointer is active, the reset below is skipped.
                if (touchState != TOUCH_STATE_SCROLLING
                        && !((CellLayout) getChildAt(currentScreen))
                                .isLastHitFound()) {
                    getLocationOnScreen(screenLocation);
                    if (activePointerId == INVALID_POINTER) {
                        break;
                    }
                }

                // Release: drawn-with-cache turned off and all tracking state cleared for the next
                // gesture.
                disableDrawingCache();
                // Release the drag
                touchState = TOUCH_STATE_REST;
                activePointerId = INVALID_POINTER;
                longPressPending = false;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;

            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                // Remember location of down touch
                lastTouchX = x;
                lastTouchY = y;
                activePointerId = ev.getPointerId(0);
                longPressPending = true;

                // A down that arrives while the Scroller is running starts in SCROLLING, so the
                // gesture is intercepted and the finger catches the moving page.
                touchState = mScroller.isFinished()
                    ? TOUCH_STATE_REST
                    : TOUCH_STATE_SCROLLING;
                break;
            }
        }

        return touchState != TOUCH_STATE_REST;
    }

    /**
     * Reads the lifted pointer's index from the action bits. If it was the active pointer,
     * tracking moves to the other one (index 1 if 0 lifted, else 0), and velocity history is
     * cleared because it belongs to the lifted finger.
     */
    private void handlePointerUp(MotionEvent ev) {
        int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchX = ev.getX(newPointerIndex);
            lastTouchY = ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
            }
        }
    }

    @Override
    public void focusableViewAvailable(View focused) {
        View current = getChildAt(currentScreen);
        View v = focused;
        while (true) {
            if (v == current) {
                super.focusableViewAvailable(focused);
                return;
            }
            if (v == this) {
                return;
            }
            ViewParent parent = v.getParent();
            if (parent instanceof View) {
                v = (View) v.getParent();
            } else {
                return;
            }
        }
    }

    /**
     * Arguments may arrive in either order; snapToScreen passes the old screen and then the new
     * one.
     */
    void enableDrawingCacheRange(int leftScreen, int rightScreen) {
        if (leftScreen > rightScreen) {
            // Swaps the two values: Java reads the old leftScreen before the assignment in the
            // parentheses runs, and that result times 0 adds nothing, so 5 and 2 become 2 and 5.
            rightScreen = leftScreen + (leftScreen = rightScreen) * 0;
        }

        final int pages = getChildCount();
        // Clamped so currentScreen-1 on screen 0, or +1 on the last screen, stays within the
        // screens that exist.
        leftScreen = Math.max(leftScreen, 0);
        rightScreen = Math.min(rightScreen, pages - 1);

        for (int i = leftScreen; i <= rightScreen; i++) {
            CellLayout child = (CellLayout) getChildAt(i);
            child.setChildrenDrawnWithCacheEnabled(true);
            child.setChildrenDrawingCacheEnabled(true);
        }
    }

    /**
     * Turns off drawn-with-cache on every screen; the children-drawing-cache flag set by
     * enableDrawingCacheRange is left as it is.
     */
    void disableDrawingCache() {
        final int pages = getChildCount();
        for (int i = 0; i < pages; i++) {
            CellLayout child = (CellLayout) getChildAt(i);
            child.setChildrenDrawnWithCacheEnabled(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the drawer is inactive, any animation is stopped, the page is snapped back to
        // currentScreen, and the event is declined.
        boolean isWorkspaceLooping = AppPrefs.isLoopScrollEnabled(launcher);
        if (!launcher.isWorkspaceActive()) {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            snapToScreen(currentScreen);
            return false;
        }

        trackVelocity(ev);

        final int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            // Aborting the Scroller lets the finger take over the page where it stands.
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }

                // Remember where the motion event started
                lastTouchX = ev.getX();
                activePointerId = ev.getPointerId(0);

                if (touchState == TOUCH_STATE_SCROLLING) {
                    enableDrawingCacheRange(currentScreen - 1, currentScreen + 1);
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    // Scroll to follow the motion event
                    if (activePointerId == INVALID_POINTER) break;

                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    final float x = ev.getX(pointerIndex);
                    // deltaX is positive when the finger moves left, which scrolls toward higher
                    // screens.
                    final float deltaX = lastTouchX - x;
                    lastTouchX = x;
                    final int maxDelta = mScrollX + halfWidth;

                    // Finger moving right, toward lower screens. With looping the target is
                    // unbounded. Otherwise the target is clamped at 0, so target 50 and deltaX -80
                    // add only -50. Once at 0, the page is dragged directly at half the finger
                    // distance, capped by mScrollX + halfWidth: deltaX -40 scrolls by -20.
                    if (deltaX < 0) {
                        if (isWorkspaceLooping) {
                            targetScrollX += deltaX;
                            lastScrollTime =
                                    System.nanoTime() / 1000000000.f;
                            invalidate();
                        } else if (targetScrollX > 0) {
                            targetScrollX += Math.max(-targetScrollX, deltaX);
                            lastScrollTime =
                                    System.nanoTime() / 1000000000.f;
                            invalidate();
                        } else {
                            scrollBy((int) -Math.min(maxDelta, -deltaX) >> 1,
                                    0);
                        }
                    } else if (deltaX > 0) {
                        // Room left before the last screen's right edge reaches the view's right
                        // edge: 3 screens of 720 give a right edge of 2160, so at target 1000
                        // there are 2160 - 1000 - 720 = 440 px left.
                        final float availableToScroll =
                                getChildAt(getChildCount() - 1).getRight()
                                        - targetScrollX - getWidth();

                        if (isWorkspaceLooping) {
                            targetScrollX += deltaX;
                            lastScrollTime =
                                    System.nanoTime() / 1000000000.f;
                            invalidate();
                        } else if (availableToScroll > 0) {
                            targetScrollX += Math.min(availableToScroll, deltaX);
                            lastScrollTime =
                                    System.nanoTime() / 1000000000.f;
                            invalidate();
                        } else {
                            scrollBy((int) Math.min(maxDelta, deltaX) >> 1, 0);
                        }
                    } else {
                        awakenScrollBars();
                    }

                    settleFrames = 0;

                    // Page whose centre is nearest the viewport centre: width 720 and mScrollX
                    // 1000 give (1000 + 360) / 720 = 1.
                    final int screenWidth = getWidth();
                    final int screenCenter = (mScrollX + screenWidth / 2) /
                            screenWidth;
                    DXScreenIndicator indicator = screenIndicator;
                    final int indicatorCurrentIndex =
                            indicator.currentIndex;
                    // In loop mode past either end, the indicator shows the page about to come
                    // into view. More than half a page before screen 0 shows the last page, and
                    // less than half shows screen 0; past the last page the mirror applies.
                    if (isWorkspaceLooping) {
                        if (targetScrollX < -screenWidth / 2) {
                            if (indicatorCurrentIndex != getChildCount() - 1)
                                indicator
                                        .setIndicatorImmediately(getChildCount() - 1);
                        } else if (targetScrollX < 0) {
                            if (indicatorCurrentIndex != 0)
                                indicator.setIndicatorImmediately(0);
                        } else if ((targetScrollX > getChildAt(
                                getChildCount() - 1).getLeft() + (screenWidth / 2))) {
                            if (indicatorCurrentIndex != 0)
                                indicator.setIndicatorImmediately(0);
                        } else if (targetScrollX > getChildAt(
                                getChildCount() - 1).getLeft()) {
                            if (indicatorCurrentIndex != getChildCount() - 1)
                                indicator
                                        .setIndicatorImmediately(getChildCount() - 1);
                        } else if (indicatorCurrentIndex != screenCenter)
                            indicator.moveIndicator(screenCenter);
                    } else if (indicatorCurrentIndex != screenCenter)
                        indicator.moveIndicator(screenCenter);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    // Velocity in pixels per second, capped at the system maximum fling speed,
                    // then scaled by DisplayUtils before being compared with ±400; a positive
                    // value means the finger moved right.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();

                    int speed = DisplayUtils.scaleVelocity(velocityX);

                    final int screenWidth = getWidth();

                    final int screenCenter =
                            (mScrollX + screenWidth / 2) / screenWidth;
                    final float scrolledPos = (float) mScrollX / screenWidth;
                    int whichScreen = currentScreen;

                    // A fling right goes at most one page back and never past the page nearest the
                    // centre. Screen 2, width 720 and mScrollX 1300 give scrolledPos 1.8 and
                    // screenCenter 2, so the target is min(2, 1) = 1. On screen 0, looping wraps
                    // to the last page; otherwise the page settles on the nearest one.
                    if (speed > 400) { // fling threshold
                        if (currentScreen > 0) {
                            whichScreen = Math.min(screenCenter,
                                    (scrolledPos <= screenCenter ? currentScreen - 1
                                            : currentScreen));
                            animateToScreen(whichScreen, velocityX, true);
                        } else {
                            if (isWorkspaceLooping) {
                                snapToScreen(getChildCount() - 1, velocityX,
                                        true, -1, true);
                            } else
                                animateToScreen(screenCenter, 0, true);
                        }
                    } else if (speed < -400) {
                        // Mirror case for a fling left, wrapping from the last page to screen 0
                        // when looping.
                        if (currentScreen < getChildCount() - 1) {
                            whichScreen = Math.max(screenCenter,
                                    (scrolledPos >= screenCenter ? currentScreen + 1
                                            : currentScreen));
                            animateToScreen(whichScreen, velocityX, true);
                        } else {
                            if (isWorkspaceLooping) {
                                snapToScreen(0, velocityX, true, -1, true);
                            } else
                                animateToScreen(screenCenter, 0, true);
                        }
                    } else {
                        // Slow release: in loop mode, more than half a page past either end wraps
                        // to the other end; otherwise the page settles on the nearest one.
                        if (isWorkspaceLooping && mScrollX < -screenWidth / 2) {
                            snapToScreen(getChildCount() - 1, 0, true, -1, true);
                        } else if (isWorkspaceLooping
                                && (mScrollX > getChildAt(
                                        getChildCount() - 1).getLeft() + (screenWidth / 2))) {
                            snapToScreen(0, 0, true, -1, true);
                        } else
                            animateToScreen(screenCenter, 0, true);
                    }
                }

                // Runs on every up, including one that ended no drag.
                touchState = TOUCH_STATE_REST;
                activePointerId = INVALID_POINTER;
                releaseVelocityTracker();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                finishTouch();
                break;
        }

        return true;
    }

    /**
     * Ends a gesture on cancel, outside or onPause. A drag in progress settles on the page nearest
     * the centre: width 720 and mScrollX 400 give (400 + 360) / 720 = 1.
     */
    private void finishTouch() {
        if (touchState == TOUCH_STATE_SCROLLING) {
            final int screenWidth = getWidth();
            final int whichScreen =
                    (mScrollX + screenWidth / 2) / screenWidth;
            animateToScreen(whichScreen, 0, true);
        }
        touchState = TOUCH_STATE_REST;
        activePointerId = INVALID_POINTER;
        releaseVelocityTracker();
    }

    /**
     * The tracker is obtained on the first event and recycled on release, so each gesture starts
     * with an empty history.
     */
    private void trackVelocity(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (null != mVelocityTracker) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }

    }

    /**
     * Animates to the screen through animateToScreen with zero velocity, without the edge wrap or
     * folder closing of the five-argument form.
     */
    @Override
    public void snapToScreen(int which) {
        animateToScreen(which, 0, false);
    }

    /**
     * Animates to a clamped screen and can wrap between the ends; the scroll length comes from
     * LauncherUtils.computeScrollDuration using the distance and velocity.
     */
    public void snapToScreen(int whichScreen, int velocity, boolean settle,
            int duration, boolean snapToEdge) {
        whichScreen = Math.max(0, Math
                .min(whichScreen, getChildCount() - 1));
        if (ServerEnvironment.debugEnabled) {
            Log.i("Launcher.TapasDrawer",
                    "portWorkspace::snapToScreen,whichScreen=" + whichScreen + ",velocity=" + velocity
                            + ",duration=" + duration + ",mCurrentScreen=" + currentScreen);
        }
        cancelPendingAnimation();

        final int oldScreen = currentScreen;
        final int newScreen = whichScreen;

        enableDrawingCacheRange(oldScreen, newScreen);

        // currentScreen stays unchanged until computeScroll sees the Scroller finish; until then
        // pendingScreen holds the target.
        pendingScreen = whichScreen;

        View focusedChild = getFocusedChild();
        if (focusedChild != null && whichScreen != currentScreen &&
            focusedChild == getChildAt(currentScreen)) {
            focusedChild.clearFocus();
        }

        final int screenDelta = Math.max(1,
                Math.abs(whichScreen - currentScreen));
        final int rightEdge = getWidth() * whichScreen;

        int pages = getChildCount();

        boolean snapLeft = false;
        boolean snapRight = false;

        // Wrap between the ends: mScrollX is moved to the far side so the Scroller travels only a
        // short way. With 3 pages of 720, going from screen 0 at mScrollX -200 to the last page
        // sets mScrollX to 1960 and delta to 1440 - 1960 = -520; starting from mScrollX 100, it
        // becomes 2160 and delta is -720.
        if (pages != 1 && snapToEdge) {
            if ((currentScreen == 0) && (whichScreen == pages - 1)) {
                if (mScrollX <= 0) {
                    mScrollX += pages * getWidth();
                } else if (pages > 2) {
                    mScrollX = pages * getWidth();
                }
                snapLeft = true;
            } else if ((currentScreen == pages - 1) && (whichScreen == 0)) {
                // Mirror case from the last page to screen 0: mScrollX 1600 with 3 pages of 720
                // becomes -560, giving delta 560.
                if (mScrollX >= (pages - 1) * getWidth()) {
                    mScrollX -= pages * getWidth();
                } else if (pages > 2) {
                    mScrollX = 0;
                }
                snapRight = true;
            }
        }

        final int delta = rightEdge - mScrollX;

        if (!mScroller.isFinished()) mScroller.abortAnimation();
        int scrollDuration = LauncherUtils.computeScrollDuration(delta, velocity);
        awakenScrollBars(scrollDuration);
        mScroller.startScroll(mScrollX, 0, delta, 0, scrollDuration);
        launcher.animateScreenIndicator(whichScreen);

        View child = getChildAt(currentScreen);
        if (child != null) {
            child.cancelLongPress();
        }

        child = getChildAt(whichScreen);
        if (child != null) {
            child.cancelLongPress();
        }

        screenIndicator.updateIndicator(whichScreen, !(snapLeft || snapRight));

        if (whichScreen != currentScreen) {
            launcher.closeOpenFolder();
        }
        invalidate();
    }

    /**
     * Follows the same path as snapToScreen, without edge wrapping, debug logging, long-press
     * cancelling, the launcher's indicator animation or folder closing. It handles touch releases
     * and the single-argument snapToScreen.
     */
    private void animateToScreen(int whichScreen, int velocity, boolean trackVelocity) {
        whichScreen = Math.max(0, Math
                .min(whichScreen, getChildCount() - 1));

        cancelPendingAnimation();

        final int oldScreen = currentScreen;
        final int newScreen = whichScreen;

        enableDrawingCacheRange(oldScreen, newScreen);

        pendingScreen = whichScreen;

        View focusedChild = getFocusedChild();
        if (focusedChild != null && whichScreen != currentScreen &&
            focusedChild == getChildAt(currentScreen)) {
            focusedChild.clearFocus();
        }

        final int screenDelta = Math.max(1,
                Math.abs(whichScreen - currentScreen));
        final int rightEdge = getWidth() * whichScreen;
        final int delta = rightEdge - mScrollX;
        int scrollDuration = (screenDelta + 1) * 100;

        if (!mScroller.isFinished()) mScroller.abortAnimation();
        scrollDuration = LauncherUtils.computeScrollDuration(delta, velocity);
        awakenScrollBars(scrollDuration);
        mScroller.startScroll(mScrollX, 0, delta, 0, scrollDuration);
        screenIndicator.updateIndicator(whichScreen, true);
        invalidate();
    }

    /**
     * Only the current screen is saved; on restore currentScreen is kept unless the stored value
     * is -1.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final DXAllApps$SavedState state = new DXAllApps$SavedState(super.onSaveInstanceState());
        state.savedScreen = currentScreen;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        DXAllApps$SavedState savedState = (DXAllApps$SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        if (savedState.savedScreen != -1) {
            currentScreen = savedState.savedScreen;
        }
    }

    @Override
    public void onDragEnter(DragSource dropTarget, int dragObjectX, int dragObjectY,
            int xOffset, int yOffset, DragView dragInfo, Object dragObject) {
    }

    @Override
    public void onDragOver(DragSource dropTarget, int dragObjectX, int dragObjectY,
            int xOffset, int yOffset, DragView dragInfo, Object dragObject) {
    }

    @Override
    public void onDragExit(DragSource dropTarget, int dragObjectX, int dragObjectY,
            int xOffset, int yOffset, DragView dragInfo, Object dragObject) {
    }

    @Override
    public void onDragLeave(DragSource dropTarget, int x, int y, int xOffset,
            int yOffset, DragView dragInfo, Object dragObject) {
    }

    /**
     * The drawer never accepts drops, and the drag callbacks around this one do nothing.
     */
    @Override
    public boolean acceptDrop(DragSource dropTarget, int x, int y, int xOffset,
            int yOffset, DragView dragInfo, Object dragObject) {
        return false;
    }

    /**
     * Must run before anything touches the Scroller or preferences, because it calls initialize.
     */
    public void setLauncher(Launcher launcher2) {
        launcher = launcher2;
        initialize();
    }

    public void setDragController(DragController dragController2) {
        dragController = dragController2;
    }

    public void onDropCompleted(View v, boolean trackSelectedView) {
    }

    /**
     * Snaps one screen toward index 0. While a scroll is running it steps from pendingScreen, so
     * repeated calls keep moving past the current target; does nothing at screen 0.
     */
    public void moveToNextScreen() {
        cancelPendingAnimation();
        if (mScroller.isFinished()) {
            if (currentScreen > 0)
                snapToScreen(currentScreen - 1);
        } else {
            if (pendingScreen > 0)
                snapToScreen(pendingScreen - 1);
        }
    }

    /**
     * Snaps one screen toward the last index, stepping from pendingScreen while a scroll is
     * running; stops at the last screen.
     */
    public void moveToPreviousScreen() {
        cancelPendingAnimation();
        if (mScroller.isFinished()) {
            if (currentScreen < getChildCount() - 1)
                snapToScreen(currentScreen + 1);
        } else {
            if (pendingScreen < getChildCount() - 1)
                snapToScreen(pendingScreen + 1);
        }

    }

    /**
     * Returns the index of the screen that is the view's direct parent, or -1 for null or a view
     * whose parent is not a screen, such as one nested deeper inside a cell.
     */
    public int indexOfScreen2(View screenView) {
        if (null != screenView) {
            ViewParent screen = screenView.getParent();
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                if (screen == getChildAt(i)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Matches by reference: getInfo() must return the very object passed as folderId, not an equal
     * one. Screens are searched in order and the first hit is returned.
     */
    public Folder findFolderById(Object folderId) {
        final int screens = getChildCount();
        for (int screen = 0; screen < screens; screen++) {
            CellLayout currentScreen = (CellLayout) getChildAt(screen);
            int count = currentScreen.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = currentScreen.getChildAt(i);
                CellLayout$LayoutParams lp =
                        (CellLayout$LayoutParams) child.getLayoutParams();
                if (child instanceof Folder
                        && ((Folder) child).getInfo() == folderId) {
                    return (Folder) child;
                }
            }
        }
        return null;
    }

    public boolean isLongPressPending() {
        return longPressPending;
    }

    /**
     * Signed distance from the viewport centre to the child's centre, as a fraction of half the
     * child width plus half the view width. With 720-wide screens, screen 1 gives 0 at mScrollX
     * 720 and 0.5 at 1080. Children to the right of the viewport go negative and are clamped at
     * -1, with no upper clamp.
     */
    @Override
    public float getScreenOffset(View child) {
        float childWidth = child.getMeasuredWidth();
        float delta = 0;

        float halfScreenSize = getMeasuredWidth();
        int screenCenter = mScrollX;

        final int offset = indexOfChild(child);
        final int NUM_SCREENS = getChildCount();
        // During loop overscroll, the last screen is treated as lying before screen 0, and screen
        // 0 as lying after the last. With 3 screens of 720 and mScrollX -360, the last screen is
        // measured from 1800, giving 0.5.
        if (offset == NUM_SCREENS - 1 && mScrollX < 0) {
            screenCenter += NUM_SCREENS * getWidth();
        } else if (offset == 0 && mScrollX > (NUM_SCREENS - 1) * getWidth()) {
            screenCenter -= NUM_SCREENS * getWidth();
        }

        delta = screenCenter + (halfScreenSize / 2) - (child.getLeft() +
            (childWidth / 2));

        return Math.max(
            (delta / (childWidth / 2 + (halfScreenSize / 2))), -1.f);
    }

    public void setScreenIndicator(DXScreenIndicator indicator) {
        this.screenIndicator = indicator;
    }

    /**
     * Runs setTransformTypeLayer before the base class starts the scroll, then logs the effect
     * type in use; called from the intercept logic once per idle period.
     */
    @Override
    public void beginScroll() {
        setTransformTypeLayer(2);
        super.beginScroll();
        StatLogger.logEvent(308,
                "|" + DXEffectFactory.getEffectByType(effectType).type);
    }

    /**
     * Resets layers and lets the base class finish. If pendingRefresh is set, it performs the
     * switch to the workspace, then marks the drawer idle so the next drag can start a new
     * session.
     */
    @Override
    public void endScroll() {
        setTransformTypeLayer(0);
        super.endScroll();
        if (pendingRefresh) {
            pendingRefresh = false;
            if (null != launcher) {
                launcher.showWorkspaceFromDrawer(true);
            }
        }

        isIdle = true;
    }

    /**
     * Acts only on the single device model named in the check, setting a hardware layer on every
     * item of every screen; a failure on one item is printed and the loop carries on.
     */
    private void setTransformTypeLayer(int newTransformType) {
        // Forces hardware layers on the items when running on a Galaxy Nexus
        if ("Galaxy Nexus".equals(Build.MODEL)) {
            int count = getScreenCount();
            for (int i = 0; i < count; i++) {
                CellLayout cellLayout = (CellLayout) getChildAt(i);
                int ccount = cellLayout.getChildCount();
                for (int n = 0; n < ccount; n++) {
                    View child = cellLayout.getChildAt(n);
                    try {
                        child.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Empties each screen without the requestLayout that removeAllViews would trigger; the screens
     * themselves stay.
     */
    public void removeAllScreenViews() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            CellLayout cellLayout = (CellLayout)getChildAt(i);
            cellLayout.removeAllViewsInLayout();

        }
    }

    /**
     * A value of 1 selects packageComparator for sortedApps; any other value, including the
     * default 0, selects titleComparator.
     */
    public int getSortType() {
        return launcher
                .getPreferences(Context.MODE_PRIVATE).getInt(
                        "allapp_sort_type", 0);
    }

    /**
     * Must be called before reloadApps, sortFolderContents, populateFolderItems or addFolder,
     * which read allItems without a null check.
     */
    public synchronized void setAllItems(ArrayList allItems) {
        this.allItems = allItems;
    }

    @Override
    public int getScreenCount() {
        return getChildCount();

    }

    /**
     * Fills the whole area with backgroundPaint, a default Paint, whichever screen is asked for.
     */
    @Override
    public void drawBackground(Canvas canvas, int screen, boolean touchMode) {
        canvas.drawRect(0, 0, getRight(), getBottom(), backgroundPaint);
    }

    public void onPause() {
        finishTouch();
    }

    /**
     * Rebuilds the drawer from scratch. Folder contents and sortedApps are rebuilt from apps, then
     * every screen is torn down and recreated with folders in the first slots and sorted apps
     * after them. Apps whose container is -1 go into sortedApps; the others become ShortcutInfo
     * entries in the itemType-20 folder whose id matches their container.
     */
    public synchronized void reloadApps(ArrayList apps) {
        // Grid size strings are parsed as rows then columns; a non-numeric entry throws
        // NumberFormatException.
        String[] gridSize = AppPrefs.getGridSize(getContext());
        cellCountX = Integer.parseInt(gridSize[1]);
        cellCountY = Integer.parseInt(gridSize[0]);

        sortedApps.clear();
        appViews.clear();
        removeAllScreenViews();

        final int appNumberPerScreen = cellCountX * cellCountY;

        int allAppSortType = getSortType();
        int appCount = apps.size();
        int folderCount = allItems.size();
        // Folder contents are emptied first, so repeated reloads do not duplicate entries.
        for (int i = 0; i < folderCount; i++) {
            if (((FolderInfo) allItems.get(i)).itemType == 20) {
                ((DrawerFolderInfo) allItems.get(i)).items.clear();
            }
        }

        PackageManager manager = getContext().getPackageManager();
        AppInfo info;
        for (int i = 0; i < appCount; i++) {
            info = (AppInfo) apps.get(i);
            if (info.container == -1) {
                int index;
                // binarySearch returns -(insertion point) - 1 for a missing key, so -3 becomes
                // index 2. An equal key returns its own index and the new app goes in front of it,
                // so the list stays sorted.
                if (allAppSortType == 1) {
                    index = Collections.binarySearch(sortedApps, info,
                            LauncherModel.packageComparator);
                } else {
                    index = Collections.binarySearch(sortedApps, info,
                            LauncherModel.titleComparator);
                }
                if (index < 0) {
                    index = -index - 1;
                }

                sortedApps.add(index, info);
            } else {
                for (int j = 0; j < folderCount; j++) {
                    if (((FolderInfo) allItems.get(j)).itemType == 20) {
                        DrawerFolderInfo dfi = (DrawerFolderInfo) allItems.get(j);
                        if (info.container == dfi.id) {
                            ShortcutInfo si = createAppInfo(manager,
                                    info.intent);
                            si.sourceInfo = info;
                            dfi.addItem(si);
                        }
                    }
                }
            }
        }

        // clearAllViews drops every screen, so every screen filled below is newly inflated;
        // populateFolderItems also puts the folder views into appViews first.
        clearAllViews();
        populateFolderItems();

        int appListCount = sortedApps.size();
        for (int i = 0; i < appListCount; i++) {
            AppInfo appInfo = (AppInfo) sortedApps.get(i);

            // Apps are placed after the folders
            int appNumber = i + folderCount;
            // With a 4 x 5 grid (20 per screen) and 3 folders, app 20 is slot 23: screen 1, row 3
            // / 4 = 0, column 3.
            int screenIndex = appNumber / appNumberPerScreen;
            int y = (appNumber % appNumberPerScreen) / cellCountX;
            int x = (appNumber % appNumberPerScreen) - cellCountX * y;

            int screenCount = getChildCount();
            // Slots grow by one per app, so at most one screen is added per step.
            if (screenCount < screenIndex + 1) {
                addScreen();
            }

            ShortcutInfo shortcut = new ShortcutInfo();
            shortcut.screen = screenIndex;
            shortcut.cellX = x;
            shortcut.cellY = y;

            shortcut.title = appInfo.title;
            shortcut.setIcon(appInfo.iconBitmap);
            shortcut.intent = appInfo.intent;
            shortcut.id = appInfo.id;
            shortcut.spanX = appInfo.spanX;
            shortcut.spanY = appInfo.spanY;
            shortcut.minSpanX = appInfo.minSpanX;
            shortcut.minSpanY = appInfo.minSpanY;
            shortcut.itemType = 0;
            shortcut.sourceInfo = appInfo;

            CellLayout cellLayout = (CellLayout) getChildAt(screenIndex);
            // The view is created against its target screen and then added to it; addViewToScreen
            // attaches the long-click listener and registers drop targets.
            View itemView = launcher.createShortcut(cellLayout, shortcut, false);

            addViewToScreen(itemView, shortcut.screen, shortcut.cellX,
                    shortcut.cellY, 1, 1, false);
            // Folders fill indices 0..folderCount-1, so appNumber equals the current size and this
            // appends, keeping each index equal to its slot.
            appViews.add(appNumber, itemView);
        }

        requestLayout();
    }

    /**
     * Orders each itemType-20 folder's items with installTimeComparator; null or empty item lists
     * are skipped.
     */
    public void sortFolderContents() {
        int folderCount = allItems.size();
        for (int i = 0; i < folderCount; i++) {
            if (((FolderInfo) allItems.get(i)).itemType == 20) {

                DrawerFolderInfo dfi = (DrawerFolderInfo) allItems.get(i);
                if (dfi.items != null && dfi.items.size() > 0)
                    Collections.sort(dfi.items, LauncherModel.installTimeComparator);
            }
        }
    }

    /**
     * Removes every screen and every indicator child, leaving zero screens.
     */
    void clearAllViews() {
        screenIndicator.removeAllViews();
        removeAllViews();
    }

    /**
     * Places each entry of allItems in the first slots, one cell per entry in list order, adding
     * screens as needed, and records the slot on the folder info. With a 4 x 5 grid, entry 21 goes
     * to screen 1, row 0, column 1.
     */
    private synchronized void populateFolderItems() {
        String[] gridSize = AppPrefs.getGridSize(getContext());
        cellCountX = Integer.parseInt(gridSize[1]);
        cellCountY = Integer.parseInt(gridSize[0]);
        final int appNumberPerScreen = cellCountX * cellCountY;

        int folderCount = allItems.size();
        Context context = getContext();
        context.getResources();

        for (int i = 0; i < folderCount; i++) {
            // compute x y
            int screenIndex = i / appNumberPerScreen;
            int y = (i % appNumberPerScreen) / cellCountX;
            int x = (i % appNumberPerScreen) - cellCountX * y;

            int screenCount = getChildCount();
            if (screenCount < screenIndex + 1) {
                addScreen();
            }

            DrawerFolderInfo info = (DrawerFolderInfo) allItems.get(i);
            DrawerFolderInfo dfi = info;
            dfi.screen = screenIndex;
            dfi.cellX = x;
            dfi.cellY = y;

            View itemView = null;

            // itemType-20 folders get one extra entry with id -10, whose intent opens
            // DXTwoPartSettingsForFolder for this folder with its id (narrowed to int), its title
            // and fixed start values. It is added after the apps that reloadApps put back.
            if (info.itemType == 20) {
                ShortcutInfo folderSettingsShortcut = new ShortcutInfo();
                folderSettingsShortcut.id = -10L;
                Intent intent = new Intent(context,
                        DXTwoPartSettingsForFolder.class);
                intent.putExtra("start_function", 2);
                intent.putExtra("folder_id", (int) info.id);
                intent.putExtra("folder_title", (String) info.title);
                intent.putExtra("folder_start_type", 4);
                folderSettingsShortcut.intent = intent;
                info.items.add(folderSettingsShortcut);
                itemView = DXDrawerFolderIcon.createFolderIcon(launcher, (ViewGroup) getChildAt(screenIndex),
                        info);
            } else if (info.itemType == 10) {
                itemView = DXRecentInstallFolderIcon.createRecentInstallFolderIcon(launcher, this,
                        (ViewGroup) getChildAt(screenIndex), info);
            }
            addViewToScreen(itemView, info.screen, info.cellX, info.cellY, 1,
                    1, false);
            // Appended in order after reloadApps cleared the list, so folder i sits at appViews
            // index i, ahead of every app.
            appViews.add(itemView);
        }
    }

    /**
     * Fills each app's icon from the cache and inserts it into its sorted slot or its folder, then
     * requests one layout for the whole batch.
     */
    public synchronized void updateAppInfos0(ArrayList appInfos) {
        // Skipped when the drawer has no views yet and the batch begins with an app from the
        // package named here.
        if (appViews != null && appViews.size() == 0
                && appInfos != null && appInfos.size() > 0
                && "com.android.stk".equals(((AppInfo) appInfos.get(0)).componentName
                        .getPackageName())) {
            return;
        }
        for (int i = 0, size = appInfos.size(); i < size; i++) {
            AppInfo appInfo = (AppInfo) appInfos.get(i);
            iconCache.getIconAndFill(appInfo.intent, appInfo);
            addAppInfo(appInfo);
        }
        requestLayout();
    }

    /**
     * Adds one app incrementally. An app inside a folder is added to each matching itemType-20
     * folder with no view change. Otherwise it is inserted into sortedApps by binary search,
     * screens are added to fit, its view is placed at its slot, and repositionViews moves every
     * later view on by one slot.
     */
    @SuppressWarnings("unchecked")
    private void addAppInfo(AppInfo appInfo) {
        int folderCount;
        if (allItems == null) {
            folderCount = 0;
        } else {
            folderCount = allItems.size();
        }
        PackageManager manager = getContext().getPackageManager();

        if (appInfo.container != -1) {
            for (int j = 0; j < folderCount; j++) {
                if (((FolderInfo) allItems.get(j)).itemType == 20) {
                    DrawerFolderInfo dfi = (DrawerFolderInfo) allItems.get(j);
                    if (appInfo.container == dfi.id) {
                        ShortcutInfo si = createAppInfo(manager, appInfo.intent);
                        si.sourceInfo = appInfo;
                        dfi.addItem(si);
                    }
                }
            }
        } else { // the app is not inside a folder
            int indexToAdd = 0;

            if (getSortType() == 1) {
                indexToAdd =
                        Collections.binarySearch(sortedApps, appInfo,
                                LauncherModel.packageComparator);
            } else {
                indexToAdd =
                        Collections.binarySearch(sortedApps, appInfo,
                                LauncherModel.titleComparator);
            }
            if (indexToAdd < 0) {
                indexToAdd = -indexToAdd - 1;
            }

            // The grid size comes from screen 0, so at least one screen must exist.
            CellLayout layout = (CellLayout) getChildAt(0);
            cellCountX = layout.getCountX();
            cellCountY = layout.getCountY();
            int appNumberPerScreen = cellCountX * cellCountY;
            sortedApps.add(indexToAdd, appInfo);

            // The value computed below is a screen count rounded up: 3 folders and 38 apps in a
            // 20-cell grid give 41, so 3 screens.
            int appCount = sortedApps.size() + folderCount;
            int lastScreenIndex = 0;
            if (appCount % appNumberPerScreen == 0) {
                lastScreenIndex = appCount / appNumberPerScreen;
            } else {
                lastScreenIndex = appCount / appNumberPerScreen + 1;
            }

            int screens = getChildCount();
            if (screens < lastScreenIndex) {
                for (int i = screens; i < lastScreenIndex; i++) {
                    addScreen();
                }
            }
            int appNumber = indexToAdd + folderCount;
            int screenIndex = appNumber / appNumberPerScreen;
            int y = (appNumber % appNumberPerScreen) / cellCountX;
            int x = (appNumber % appNumberPerScreen) - cellCountX * y;

            ShortcutInfo shortcut = new ShortcutInfo();
            shortcut.screen = screenIndex;
            shortcut.cellX = x;
            shortcut.cellY = y;

            shortcut.title = appInfo.title;
            shortcut.setIcon(appInfo.iconBitmap);
            shortcut.intent = appInfo.intent;
            shortcut.id = appInfo.id;
            shortcut.spanX = appInfo.spanX;
            shortcut.spanY = appInfo.spanY;
            shortcut.minSpanX = appInfo.minSpanX;
            shortcut.minSpanY = appInfo.minSpanY;
            shortcut.itemType = 0;
            shortcut.sourceInfo = appInfo;

            CellLayout cellLayout = (CellLayout) getChildAt(screenIndex);
            View itemView = launcher.createShortcut(cellLayout, shortcut, true);

            addViewToScreen(itemView, shortcut.screen, shortcut.cellX,
                    shortcut.cellY, 1, 1, false);
            // add at an index above the size would throw, so the view is inserted only when its
            // slot is at most the current size; an index equal to the size appends.
            if (appViews != null && appViews.size() >= appNumber) {
                appViews.add(appNumber, itemView);
            }

            // Later views are moved to their new slots, including one pushed off the end of a full
            // screen onto the next.
            repositionViews(appNumber);
        }
    }

    /**
     * Snaps to screen 0, rebuilds every screen from the model's app list, then starts
     * AllAppsReloadTask on a new thread. Like the other synchronized methods, it holds this view's
     * monitor for the whole rebuild.
     */
    public synchronized void reloadAll() {
        snapToScreen(0);
        clearAllViews();
        reloadApps(launcher.model.getAllApps());
        screenIndicator.setIndicatorImmediately(currentScreen);
        invalidate();
        requestLayout();

        new Thread(new AllAppsReloadTask(this)).start();
    }

    /**
     * For each app found in sortedApps by component, removes its view from the screen named in the
     * view's tag, moves later views back one slot, and drops the last screen once it is empty. An
     * app with no match in sortedApps, such as one kept only in a folder, only logs a warning.
     * Nothing happens while allItems is null.
     */
    @SuppressWarnings("unchecked")
    public synchronized void removeAppInfos(ArrayList apps) {
        if (allItems != null) {
            int folderCount = allItems.size();
            int appCount = apps.size();
            for (int i = 0; i < appCount; i++) {
                AppInfo info = (AppInfo) apps.get(i);
                int removeIndex = findAppIndex(sortedApps, info);
                if (removeIndex >= 0) {
                    sortedApps.remove(removeIndex);

                    // The view index is the slot: sortedApps index 4 with 3 folders is appViews
                    // index 7.
                    int removeCount = removeIndex + folderCount;
                    View view = (View) appViews.get(removeCount);
                    CellLayout cellLayout =
                            (CellLayout) getChildAt(((ItemInfo) view.getTag()).screen);
                    cellLayout.removeViewInLayout(view);
                    appViews.remove(removeCount);

                    repositionViews(removeCount);

                    int screenCount = getChildCount();
                    CellLayout lastScreen = (CellLayout) getChildAt(screenCount - 1);
                    // Only the last screen is checked, and at most one screen is dropped per
                    // removed app.
                    if (lastScreen.getChildCount() == 0) {
                        removeScreen(screenCount - 1);
                    }
                } else {
                    Log.w("Launcher.TapasDrawer", "couldn't find a match for item \"" + info + "\"");
                }
            }
            invalidate();
            requestLayout();
        }
    }

    /**
     * If the removed screen was both current and last, the drawer jumps to the new last screen;
     * the matching indicator entry is removed afterwards.
     */
    private void removeScreen(int screen) {
        removeViewAt(screen);
        if (currentScreen == screen && currentScreen == getChildCount()) {
            setCurrentScreen(screen - 1);
        }
        screenIndicator.removeIndicator(screen);
    }

    /**
     * Walks from the last app slot down to index, giving each view the screen, row and column of
     * its slot, and first moving a view between CellLayouts when its slot is now on another
     * screen. Because the walk is descending, the return at the first slot below index ends it.
     * With 20 per screen, after an insert at slot 5 the view now at slot 20 moves from screen 0 to
     * screen 1, cell (0, 0).
     */
    private void repositionViews(int index) {
        if (allItems != null) {
            int folderCount = allItems.size();

            // The grid size is taken from screen 0, replacing the values read from preferences.
            CellLayout layout = (CellLayout) getChildAt(0);
            cellCountX = layout.getCountX();
            cellCountY = layout.getCountY();
            int appNumberPerScreen = cellCountX * cellCountY;

            int appCount = sortedApps.size();

            for (int i = appCount - 1; i >= 0; i--) {
                int appNumber = i + folderCount;
                if (appNumber < index) {
                    return;
                }

                View v = (View) appViews.get(appNumber);
                int screenIndex = appNumber / appNumberPerScreen;
                int y = (appNumber % appNumberPerScreen) / cellCountX;
                int x = (appNumber % appNumberPerScreen) - cellCountX * y;
                ItemInfo item = (ItemInfo) v.getTag();

                CellLayout cellLayout = (CellLayout) getChildAt(screenIndex);
                if (screenIndex != item.screen && cellLayout != null) {
                    CellLayout tmp = (CellLayout) getChildAt(item.screen);
                    if (tmp != null) {
                        tmp.removeView(v);
                        cellLayout.addView(v);
                    }
                }
                int[] pos = new int[2];
                pos[0] = x;
                pos[1] = y;

                item.screen = screenIndex;
                item.cellX = x;
                item.cellY = y;
                cellLayout.moveChildToCell(v, pos);
            }
        }

    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    /** The page being scrolled to, or the current one when no scroll is pending. */
    public int getTargetScreen() {
        return pendingScreen != INVALID_SCREEN ? pendingScreen : currentScreen;
    }

    public void updateScreens() {
        addScreen();
    }

    /**
     * Inflates a screen with this drawer as parent for its layout params but without attaching it,
     * turns on static transformations when an effect is active, and adds and selects a matching
     * indicator entry.
     */
    private void addScreen() {
        CellLayout screen = (CellLayout) mInflater.inflate(R.layout.drawer_new_screen2, this, false);
        if (transformType != 0) {
            screen.setStaticTransformationsEnabled(true);
        }
        addView(screen);
        screen.setOnLongClickListener(launcher);
        screenIndicator.addIndicatorAndSelect();
    }

    /**
     * Linear search by component, so a changed title or sort order does not hide the app; returns
     * the first match or -1. Every stored intent needs a component.
     */
    private static int findAppIndex(ArrayList apps, AppInfo item) {
        ComponentName component = item.intent.getComponent();
        final int N = apps.size();
        for (int i = 0; i < N; i++) {
            AppInfo x = (AppInfo) apps.get(i);
            if (x.intent.getComponent().equals(component)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Removing and then re-adding moves each app to the slot that matches its current title or
     * package.
     */
    public synchronized void replaceAppInfos(ArrayList apps) {
        removeAppInfos(apps);
        updateAppInfos0(apps);
    }

    public void dumpState() {
        AppInfo.dumpList("Launcher.TapasDrawer", "mAllAppsList", sortedApps);
    }

    public void clearDrawerState() {
    }

    public int getScreenCount2() {
        return getChildCount();
    }

    @Override
    public void onDrop(DragSource dropTarget, int x, int y, int xOffset,
            int yOffset, DragView dragInfo, Object dragObject) {
    }

    /**
     * Builds a shortcut for a component intent, taking the icon from the icon cache and the label
     * from the resolved activity. When nothing resolves, the icon is null and the label falls back
     * to the class name. Returns null for an intent with no component.
     */
    public ShortcutInfo createAppInfo(PackageManager manager, Intent intent) {
        Bitmap bitmap = null;
        ShortcutInfo info = new ShortcutInfo();
        ComponentName component = intent.getComponent();
        if (component == null) {
            info = null;
        } else {
            ResolveInfo resolveInfo = manager.resolveActivity(intent, 0);
            info.setIcon(resolveInfo != null ? iconCache.getIconFor(component, resolveInfo) : bitmap);
            if (resolveInfo != null) {
                info.title = resolveInfo.activityInfo.loadLabel(manager);
            }
            if (info.title == null) {
                info.title = component.getClassName();
            }
            info.intent = intent;
            info.itemType = 0;
        }
        return info;
    }

    /**
     * Appends the folder to allItems and returns the index of the screen that holds its slot; no
     * view is created here. With 20 cells, 20 items give screen 0 and 21 give screen 1.
     */
    public int addFolder(DrawerFolderInfo folder) {
        String[] gridSize = AppPrefs.getGridSize(getContext());
        cellCountX = Integer.parseInt(gridSize[1]);
        cellCountY = Integer.parseInt(gridSize[0]);
        allItems.add(folder);
        final int appNumberPerScreen = cellCountX * cellCountY;

        int appCount = allItems.size();

        int lastScreenIndex;
        if (appCount % appNumberPerScreen == 0) {
            lastScreenIndex = appCount / appNumberPerScreen - 1;
        } else {
            lastScreenIndex = appCount / appNumberPerScreen;
        }

        return lastScreenIndex;
    }

    /**
     * Re-sorts folder contents, then refreshes each drawer folder icon found among appViews.
     */
    public void refreshFolderIcons() {
        sortFolderContents();
        for (int i = 0, count = appViews.size(); i < count; i++) {
            if (appViews.get(i) instanceof DXDrawerFolderIcon) {
                ((DXDrawerFolderIcon)appViews.get(i)).refreshIcon();
            }
        }
        invalidate();
    }

    /**
     * Re-reads the effect setting on each start so a change made elsewhere takes effect;
     * setTransformType ignores an unchanged value.
     */
    public void onStart() {
        if (ServerEnvironment.debugEnabled) {
            Log.d("AllAppsDebug", "Drawer onStart");
        }
        loadTransformType();
    }

    /**
     * Hands each screen's transform to the current effect along with its getScreenOffset value;
     * with no effect the screen is drawn untransformed. A child with a layer is invalidated after
     * a transform so the next frame redraws it too.
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        DXEffectInfo invoker = DXEffectFactory.getEffectByType(effectType);
        float offset = getScreenOffset(child);
        boolean done = false;

        // Always true here, so the measured height of the launcher's screen indicator is passed.
        boolean swipeFromLeft =
                (DXAllApps.this instanceof DXAllApps);
        if (invoker == null) {
            done = false;
        } else {
            done = invoker.getWorkspaceChildStaticTransformation(this, child, t, camera,
                    offset, this.currentScreen,
                        swipeFromLeft ? (float) launcher.screenIndicator.getMeasuredHeight() :
                                        launcher.screenIndicator.getMeasuredWidth(),
                        swipeFromLeft);
        }
        if (done && child.getLayerType() != View.LAYER_TYPE_NONE) {
            child.invalidate();
        }
        return done;
    }

    /**
     * Takes the current effect's interpolator, defaulting to DecelerateInterpolator(2). An
     * existing Scroller gets it by reflection on its mInterpolator field; if that fails, the
     * Scroller is replaced, which drops any scroll in progress.
     */
    public void updateInterpolator() {
        DXEffectInfo invoker = DXEffectFactory.getEffectByType(effectType);
        if (invoker == null) {
            this.scrollInterpolator = new DecelerateInterpolator(2);
        } else {
            scrollInterpolator = invoker.getInterpolator();
            if (scrollInterpolator == null) {
                scrollInterpolator = new DecelerateInterpolator(2);
            }
        }
        if (this.mScroller != null) {
            if (!ReflectionUtil.setFieldValue(this.mScroller, "mInterpolator",
                    this.scrollInterpolator)) {
                this.mScroller = new Scroller(getContext(), scrollInterpolator);
            }
        }
    }

    /**
     * Fetches each shortcut view's icon on the calling thread, then posts ApplyIconTask to
     * mHandler to apply it. mHandler is bound to the thread that constructed this view. Views
     * whose tag is not a ShortcutInfo are skipped.
     */
    public void postBitmapLoads() {
        if (appViews != null && appViews.size() > 0) {
            for (int i = 0; i < appViews.size(); i++) {
                final View itemView = (View) appViews.get(i);
                if (itemView != null) {
                    final Object tag = itemView.getTag();
                    if (tag != null && tag instanceof ShortcutInfo) {
                        final Bitmap bmp = ((ShortcutInfo) tag).getIcon(iconCache);
                        mHandler.post(new ApplyIconTask(this, itemView, bmp));
                    }
                }
            }
        }
    }

    /** Stores the sort type getSortType reads (1 by class, 0 by label). */
    public void setSortType(int type) {
        // commit writes the preference synchronously; the new order applies at the next reloadApps
        // or insertion.
        launcher.getPreferences(Context.MODE_PRIVATE).edit().putInt("allapp_sort_type", type).commit();
    }
}
