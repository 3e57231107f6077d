package com.daldato.launcher2.workspace;

import com.daldato.launcher2.config.LauncherConfig2;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.DXShortCut;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.Scroller;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher2.DXDrawerHome;
import com.daldato.launcher2.IconDrawable;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.DXLauncherAppWidgetInfo;
import com.daldato.launcher2.WidgetViewBase;
import com.daldato.launcher2.util.DisplayUtils;
import com.daldato.launcher2.config.LauncherConfig;
import com.daldato.launcher2.dockbar.DXDockBar;
import com.daldato.launcher2.drag.DragController;
import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.DragSource;
import com.daldato.launcher2.DropTarget;
import com.daldato.launcher2.drawer.DXAllApps;
import com.daldato.launcher2.DrawerFolderInfo;
import com.daldato.launcher2.drawer.DrawerItemInfo;
import com.daldato.launcher2.dxwidgethost.DXExtraWidgetView;
import com.daldato.launcher2.dxwidgethost.WidgetHostInfo;
import com.daldato.launcher2.DXEffectInfo;
import com.daldato.launcher2.DXEffectFactory;
import com.daldato.launcher2.effect.EffectConfig;
import com.daldato.launcher2.folder.DXFolderIcon;
import com.daldato.launcher2.folder.DXLiveFolderIcon;
import com.daldato.launcher2.folder.DXRecentInstallFolderIcon;
import com.daldato.launcher2.folder.Folder;
import com.daldato.launcher2.folder.FolderInfo;
import com.daldato.launcher2.folder.LiveFolderInfo;
import com.daldato.launcher2.folder.UserFolder;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.folder.update.UpdatePromptFolderIcon;
import com.daldato.launcher2.preference.DrawerPreferences;
import com.daldato.launcher2.qqweibo.ViewRegistry;
import com.daldato.launcher2.stat.ComponentStat;
import com.daldato.launcher2.stat.StatLogger;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.util.ReflectionUtil;
import com.daldato.launcher2.util.ToastUtil;
import com.daldato.launcher2.util.ViewAnimationHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Every child is a CellLayout, because the addView overloads reject anything else, so the many
 * (CellLayout) getChildAt(i) casts below rely on that rule and page index i is child index i.
 */
public abstract class Workspace extends AbsWorkspace {
    static final String TAG = "Launcher.Workspace";

    static final float FRICTION;

    /**
     * Page count used by initScreens when no count is stored and launcher.useDefaultScreenCount is
     * set; both branches give 5.
     */
    public static final int DEFAULT_SCREEN_COUNT;
    static {
        if (DisplayUtils.isTablet()) {
            DEFAULT_SCREEN_COUNT = 5;
        } else {
            DEFAULT_SCREEN_COUNT = 5;
        }

        // ln 0.75 is about -0.2877, so FRICTION is about 0.016 / -0.2877 = -0.0556, a negative
        // value.
        FRICTION = (float) (0.016 / Math.log(0.75));
    }

    /**
     * Interpolator for page scrolls; updateScroller takes it from the active effect or falls back
     * to a DecelerateInterpolator with factor 2.
     */
    Interpolator interpolator;
    View.OnLongClickListener longClickListener;
    DragController dragController;
    LayoutInflater inflater;

    /**
     * Icon cache of the application; updateShortcuts asks it for fresh icons by intent.
     */
    IconCache appComparator;

    VelocityTracker velocityTracker;

    /**
     * Both come from ViewConfiguration in initScreens; maxFlingVelocity caps the platform
     * tracker's value in getVelocityX.
     */
    int touchSlop;
    int maxFlingVelocity;

    boolean canScroll = true;

    /**
     * Page a scroll is heading to, with -1 for none; drop and scroll code read it instead of
     * currentScreen while the scroller has not finished.
     */
    int targetScreen = -1;

    /**
     * The page shown; set on layout from the default screen and on every finished snap.
     */
    public int currentScreen;

    /**
     * False once a touch turns into a page scroll, so the long press of that touch is dropped.
     */
    boolean allowLongPress = true;

    /**
     * 0 at rest, 1 while the pages follow a finger.
     */
    public int touchState;

    /**
     * Second velocity source fed with raw x positions by trackVelocity; getVelocityX weighs it
     * against the platform VelocityTracker.
     */
    com.daldato.launcher2.workspace.VelocityTracker motionHelper = new com.daldato.launcher2.workspace.VelocityTracker();
    /**
     * Set by startDrag for drags that begin on this workspace and cleared by onDropCompleted and
     * the cancel methods; its screen field is the page the item was lifted from.
     */
    CellContextInfo dragCellInfo;// Drop事件中引用这个变量

    public CellContextInfo cellInfo;

    public Scroller scroller;
    float lastMotionX;
    float lastMotionY;
    /**
     * Reused result buffer for computeDropCell, passed back in so findNearestVacantArea can fill
     * it.
     */
    int[] cellPosition = null;

    public int lastScreenCount = 0;
    /**
     * Cached vacancy map of a page, built lazily by acceptDrop or computeDropCell and dropped by
     * cancelPendingFolderOpen, which addItemToScreen, onDragEnter, onDragExit and onDropCompleted
     * call so an old map is not reused after the page changes.
     */
    CellContextInfo hitInfo = null;
    int tmpLocation[] = new int[2];
    /**
     * Output buffer for findCellClearing in acceptDrop; only the true or false result is used
     * there.
     */
    int dropLocation[] = new int[2];

    int pointerId = MotionEvent.INVALID_POINTER_ID;

    int tempScreen = 0;

    /**
     * 0 is the normal mode and 1 the edit mode in which setMode shows edit marks on every item.
     */
    public int displayMode = 0;

    /**
     * Three slots: cellX, cellY and the position inside that cell (CellLayout.ALIGN_LEFT,
     * ALIGN_CENTER or ALIGN_RIGHT).
     */
    int[] cellLocCurrent = new int[3];
    /**
     * Cell the drag was last settled over, in the same three-slot form; saveCellLocations copies
     * cellLocCurrent into it after each handled step.
     */
    int[] cellLocLast = new int[3];
    /**
     * Previous x and y of cellLocLast, updated only when the cell really changed;
     * calculateTargetLocation falls back to it when origin and target indexes are equal.
     */
    int[] cellLocLastChanged = new int[3];
    /**
     * Cells handed from onDragOver to handleDragIcon: where the shifting chain starts and the cell
     * the drag points at.
     */
    int[] moveOriginCell = new int[2];
    int[] moveTargetCell = new int[2];
    /**
     * Views shifted away from their cells during the current drag, merged across hover steps by
     * mergeMovedViews; clears take the list's own lock, the same one updateMovedViewsInDatabase
     * holds while it walks and empties the list.
     */
    ArrayList movedViews = new ArrayList();

    /**
     * Page the last onDragOver step was handled on, or -1 to make the next step treat the position
     * as new.
     */
    int dragLastScreen;

    // View tag keys used while icons are moved around during a drag.
    int movedIconOriginKey;
    /**
     * Per shifted view, this key holds the cell index the view moves to; the key above holds the
     * index it moves from.
     */
    int movedIconTargetKey;
    /**
     * Holds the index a view had when first shifted in this drag: findMovedViewsBetween sets it
     * only when empty, and mergeMovedViews drops a view whose target equals it because the view is
     * back home.
     */
    int drawerKey;

    /**
     * Set by onDragLeave when a drag from this workspace leaves it, so onDragEnter reads the cell
     * from the drag view position instead of the item's stored cell.
     */
    boolean dragLeft = false;

    /**
     * Carries the delayed what=0 messages posted by onDragOver; every place that changes the hover
     * state calls removeMessages(0) first.
     */
    Handler handler = new WorkspaceHandler(this);

    /**
     * True while maskFolder shows its folder mask; a drop in that state goes to tryFoldIntoFolder
     * before any cell placement.
     */
    private boolean handledByFolder = false;
    private DXShortCut maskFolder = null;
    private DragView dragView = null;
    /**
     * Source and item of the drag in progress, stored by onDragEnter for handleDragIcon and the
     * mask.
     */
    private DragSource dragTarget = null;
    private ItemInfo dragItemInfo = null;

    //以下两个变量用了在拖拽时检测SurfaceView
    List surfaceViews = new ArrayList();
    ViewGroup.OnHierarchyChangeListener hierarchyListener = new ChildHierarchyListener(this);

    // Effect apis.
    float scale;
    /**
     * One shared Camera passed to the effect in getChildStaticTransformation.
     */
    Camera camera = new Camera();
    /**
     * Effect type loaded from the preferences; 0 means no effect, any other value turns on static
     * child transformations.
     */
    private int effectType = 0;
    /**
     * Effect ids for the random choice in updateScreenBackground, loaded on first use.
     */
    ArrayList themeIds = null;

    // Widget related
    private List widgetParts = new ArrayList();
    /**
     * Set by endScroll and checked by beginScroll: while a refresh is still queued the existing
     * widget parts are kept and the queued refresh is cancelled instead of rebuilding.
     */
    boolean widgetRefreshPending = false;
    /**
     * Posted by endScroll to run 150 ms after a scroll ends.
     */
    private Runnable refreshTask = new ResetWorkspaceRunnable(this);

    WallpaperManager wallpaperManager = (WallpaperManager) getContext().getSystemService(Context.WALLPAPER_SERVICE);

    /**
     * Haptic feedback is off for the workspace here, and addItemToScreen and placeExternalItem
     * switch it off on each item they place.
     */
    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setHapticFeedbackEnabled(false);
    }

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs from setLauncher because it needs the launcher for preferences, the home page and
     * listeners. Order matters: currentScreen is set before loadCurrentTheme, whose
     * updateScreenBackground measures that page, and on the first call updateScroller runs while
     * scroller is still null, so the Scroller built afterwards receives the effect's interpolator
     * directly.
     */
    private void initScreens() {
        Context context = getContext();

        SharedPreferences preferences = launcher.getPreferences(Context.MODE_PRIVATE);
        // -1 marks a missing value. Example: nothing stored and no default requested gives 5; a
        // stored 12 is cut to 9 and a stored 0 becomes 1.
        int screenCount = preferences.getInt("screen_count", -1);
        if (screenCount == -1) {
            if (launcher.useDefaultScreenCount) {
                screenCount = DEFAULT_SCREEN_COUNT;
            } else {
                // 默认为5个屏幕
                screenCount = 5;
            }
        }

        // 最多9个屏幕
        if (screenCount > 9) {
            screenCount = 9;
        }
        if (screenCount < 1) {
            screenCount = 1;
        }
        // The clamped count is written back so later reads see a value inside 1 to 9.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("screen_count", screenCount);
        editor.commit();

        // Only adds pages; when more pages exist than the stored count, none are removed.
        int sc = getChildCount();
        if (sc < screenCount) {
            for (; sc < screenCount; sc++) {
                addScreenLayout();
            }
        }

        // Starts on the home page stored in the preferences and tells Launcher the same index.
        currentScreen = AppPrefs.getHomeScreen(launcher);
        Launcher.setScreen(currentScreen);

        appComparator = ((LauncherApplication) context.getApplicationContext()).getIconCache();
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        this.preferences = new DrawerPreferences(context);

        loadCurrentTheme();
        updateScroller();
        scroller = new Scroller(getContext(), interpolator);

        // Layout ids serve as the three view tag keys, since View.setTag(int, Object) needs
        // resource ids as keys.
        movedIconOriginKey = R.id.workspace;
        movedIconTargetKey = R.id.drag_layer;
        drawerKey = R.id.drawer;
    }

    /**
     * Walks the tree depth-first, collecting every SurfaceView and putting hierarchyListener on
     * every ViewGroup it passes, so later child changes in those groups reach the listener.
     */
    void registerSurfaceViews(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) v;
            int count = vp.getChildCount();
            for (int i = 0; i < count; i++) {
                registerSurfaceViews(vp.getChildAt(i));
            }
            vp.setOnHierarchyChangeListener(hierarchyListener);
        } else if (v instanceof SurfaceView) {
            surfaceViews.add(v);
        }
    }

    /**
     * Mirror of registerSurfaceViews: drops the SurfaceViews and clears the listener on each group
     * it passes.
     */
    void unregisterSurfaceViews(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) v;
            int count = vp.getChildCount();
            for (int i = 0; i < count; i++) {
                unregisterSurfaceViews(vp.getChildAt(i));
            }
            vp.setOnHierarchyChangeListener(null);
        } else if (v instanceof SurfaceView) {
            surfaceViews.remove(v);
        }
    }

    /**
     * Only visible surfaces are laid out again; hidden ones are left alone.
     */
    protected void requestSurfaceLayout() {
        for (View sv : (List<View>) surfaceViews) {
            if (sv.getVisibility() == VISIBLE) {
                sv.requestLayout();
            }
        }
    }

    /**
     * Only VISIBLE surfaces are hidden and showSurfaces only brings back INVISIBLE ones, so a GONE
     * surface keeps its state across a hide and show pair.
     */
    public void hideSurfaces() {
        for (View sv : (List<View>) surfaceViews) {
            if (sv.getVisibility() == VISIBLE) {
                sv.setVisibility(INVISIBLE);
            }
        }
    }

    public void showSurfaces() {
        for (View sv : (List<View>) surfaceViews) {
            if (sv.getVisibility() == INVISIBLE) {
                sv.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * getCurrentScreen returns the chosen effect id, not a page index, so this looks up the active
     * effect.
     */
    public void updateScroller() {
        DXEffectInfo c = DXEffectFactory.getEffectByType(getCurrentScreen());
        if (c == null) {
            interpolator = new DecelerateInterpolator(2.0f);
        } else {
            interpolator = c.getInterpolator();
            if (interpolator == null) {
                interpolator = new DecelerateInterpolator(2.0f);
            }
        }
        if (scroller != null) {
            // Swaps the interpolator inside the existing Scroller by reflection; if that fails a
            // new Scroller is created, and since a new Scroller starts finished any scroll in
            // progress stops.
            if (!ReflectionUtil.setFieldValue(scroller, "mInterpolator", interpolator)) {
                scroller = new Scroller(getContext(), interpolator);
            }
        }
    }

    /**
     * Page added during setup: unlike addScreen it neither touches the indicator nor stores the
     * count.
     */
    private void addScreenLayout() {
        CellLayout screen = (CellLayout) inflater.inflate(R.layout.workspace_screen, this, false);
        addView(screen);
        screen.setOnClickListener(launcher);
        screen.setOnLongClickListener(launcher);
    }

    /**
     * Appends one page up to 9, adds an indicator and stores the new count. Returns false at the
     * cap, which makes acceptDrop give up looking for room.
     */
    public boolean addScreen() {
        if (getChildCount() >= 9) {
            // The maximum of the screens count is 9.
            return false;
        }

        int count = getScreenCount();

        CellLayout screen = (CellLayout) inflater.inflate(R.layout.workspace_screen, this, false);
        // A page added while an effect is active switches on static transformations, matching the
        // pages setEffectType already switched.
        if (effectType != 0) {
            screen.setStaticTransformationsEnabled(true);
        }
        addView(screen);
        screen.setOnClickListener(launcher);
        screen.setOnLongClickListener(launcher);
        screenIndicator.addIndicatorAndSelect();

        // count was read before addView, so count + 1 is the new total.
        SharedPreferences preferences = launcher.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor e = preferences.edit();
        int screenCount = count + 1;
        e.putInt("screen_count", screenCount);
        e.commit();

        AppPrefs.onChanged();

        return true;
    }

    /**
     * Returns the page to show afterwards. Example with 5 pages: removing page 4 while on 4 gives
     * 3; removing page 1 while on 3 gives 2; removing page 4 while on 2 keeps 2. Nothing changes
     * when only one page is left or the index lies outside 0 to count - 1.
     */
    public int removeScreen(final int screen) {
        int desScr = currentScreen;

        final int count = getScreenCount();

        if (count <= 1) {
            return desScr;
        }
        if (screen < 0 || screen >= count) {
            // Index out of bounds.
            return desScr;
        }

        CellLayout cellLayout = (CellLayout) getChildAt(screen);

        int childCount = cellLayout.getChildCount();
        if (childCount > 0) {
            View v = null;
            // Items are removed from the last child down, because each removal shifts the indexes
            // of the children after it; extra widgets and widget hosts go through their own
            // launcher calls.
            for (int i = childCount - 1; i >= 0; --i) {
                v = cellLayout.getChildAt(i);
                if (v instanceof DXExtraWidgetView) {
                    launcher.removeExtraWidget((DXExtraWidgetView) v, false);
                } else {
                    launcher.removeItemView(v, this, false);
                    if (v instanceof WidgetViewBase) {
                        launcher.removeWidgetHost((ItemInfo) v.getTag());
                    }
                }
            }
        }

        desScr = currentScreen; // Current screen remains unchanged in most cases.
        removeViewAt(screen);

        // The shown page keeps its index unless it was the removed last page or sat to the right
        // of the removed one.
        if (screen == currentScreen) {
            if (screen == count - 1) {
                // If it's the last one, set current screen to the new last
                // one(the previous one).
                desScr = screen - 1;
            }
        } else if (screen < currentScreen) {
            // If it's left to the current screen, decrease current screen by
            // 1.
            desScr = currentScreen - 1;
        }
        setCurrentScreen(desScr);
        screenIndicator.removeIndicator(desScr);
        requestLayout();
        invalidate();

        new ItemLoadThread(this, screen)
                .start();

        // Stores the count from getChildCount after the removal.
        SharedPreferences preferences = launcher.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor e = preferences.edit();
        int screenCount = getChildCount();
        e.putInt("screen_count", screenCount);
        e.commit();

        AppPrefs.onChanged();
        return desScr;
    }

    /**
     * The five addView overloads share one rule: a child that is not a CellLayout raises
     * IllegalArgumentException before anything is added.
     */
    @Override
    public void addView(View child, int index, LayoutParams params) {
        if (!(child instanceof CellLayout)) {
            throw new IllegalArgumentException("A Workspace can only have CellLayout children.");
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child) {
        if (!(child instanceof CellLayout)) {
            throw new IllegalArgumentException("A Workspace can only have CellLayout children.");
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (!(child instanceof CellLayout)) {
            throw new IllegalArgumentException("A Workspace can only have CellLayout children.");
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (!(child instanceof CellLayout)) {
            throw new IllegalArgumentException("A Workspace can only have CellLayout children.");
        }
        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, LayoutParams params) {
        if (!(child instanceof CellLayout)) {
            throw new IllegalArgumentException("A Workspace can only have CellLayout children.");
        }
        super.addView(child, params);
    }

    /**
     * @return True is long presses are still allowed for the current touch
     */
    public boolean isAllowLongPress() {
        return allowLongPress;
    }

    public void setAllowLongPress(boolean allowLongPress) {
        this.allowLongPress = allowLongPress;
    }

    /**
     * Looks only at the page shown.
     */
    public Folder getOpenFolder2() {
        return getFolderAt(currentScreen);
    }

    /**
     * Returns the first child of that page that is a Folder, or null; screen must be a valid page
     * index, since the page is used without a null check.
     */
    public Folder getFolderAt(int screen) {
        CellLayout currentScreen = (CellLayout) getChildAt(screen);
        int count = currentScreen.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = currentScreen.getChildAt(i);
            CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            if (child instanceof Folder) {
                return (Folder) child;
            }
        }

        return null;
    }

    /**
     * Collects at most one Folder per page: the inner loop stops at the first one it meets.
     */
    public ArrayList getAllFolders() {
        int countScreen = getChildCount();
        ArrayList folders = new ArrayList(countScreen);
        for (int i = 0; i < countScreen; i++) {
            CellLayout cellLayout = (CellLayout) getChildAt(i);
            int countCellLayout = cellLayout.getChildCount();
            for (int j = 0; j < countCellLayout; j++) {
                View child = cellLayout.getChildAt(j);
                CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
                if (child instanceof Folder) {
                    folders.add((Folder) child);
                    break;
                }
            }
        }
        return folders;
    }

    /**
     * True when the page shown is the home page stored in the preferences.
     */
    public boolean isDefaultScreen() {
        return currentScreen == AppPrefs.getHomeScreen(launcher);
    }

    @Override
    public int getTargetScreen() {
        return currentScreen;
    }

    public void setCurrentScreen(int currentScreen) {

    }

    public void addItemToScreen(View child, int screen, int x, int y, int spanX, int spanY) {
        addItemToScreen(child, screen, x, y, spanX, spanY, false, false);
    }


    public void addItemToScreen(View child, int screen, int x, int y, int spanX,
                                int spanY, boolean atFirst) {
        addItemToScreen(child, screen, x, y, spanX, spanY, false, atFirst);
    }

    /**
     * Places child at cell (x, y) with the given span; a screen outside the pages is logged and
     * skipped. Existing layout params are reused and overwritten, so a view moved between pages
     * keeps its params object.
     */
    public void addItemToScreen(View child, int screen, int x, int y, int spanX,
                                int spanY, boolean insert, boolean atFirst) {
        if (screen < 0 || screen >= getChildCount()) {
            Log.e(TAG, "The screen must be >= 0 and < " + getChildCount() + " (was " + screen
                    + "); skipping child");
            return;
        }
        // The page is about to change, so any cached vacancy map in hitInfo is dropped.
        cancelPendingFolderOpen();
        CellLayout layout = (CellLayout) getChildAt(screen);

        CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
        if (lp == null) {
            lp = new CellLayoutParams(x, y, spanX, spanY);
        } else {
            lp.cellX = x;
            lp.cellY = y;
            lp.spanX = spanX;
            lp.spanY = spanY;
        }
        // atFirst puts the child at index 0; -1 appends it after the others.
        layout.addView(child, atFirst ? 0 : -1, lp);

        // Folders keep their own long-click handling; every other item gets the workspace listener
        // and no haptic feedback.
        if (!(child instanceof Folder)) {
            child.setHapticFeedbackEnabled(false);
            child.setOnLongClickListener(longClickListener);
        }
        if (child instanceof DropTarget) {
            dragController.addDropTarget((DropTarget) child);
        }
    }


    /**
     * Returns null when triggerScreen has no page.
     */
    public CellContextInfo findDropHitInfo(int triggerScreen, final boolean occupied[]) {
        CellLayout layout = (CellLayout) getChildAt(triggerScreen);
        return layout != null ? layout.computeRectangles(occupied, null) : null;
    }

    /**
     * Clears the cached hitInfo; acceptDrop and computeDropCell rebuild it on their next use.
     */
    public void cancelPendingFolderOpen() {
        if (this.hitInfo != null) {
            this.hitInfo.clearCandidates();
            this.hitInfo = null;
        }
    }

    /**
     * The listener is stored for items placed later and set on every page now.
     */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        longClickListener = l;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setOnLongClickListener(l);
        }
    }

    /**
     * Passed to each page; items on the pages are not touched.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setOnClickListener(l);
        }
    }

    /**
     * The drag controller needs this window's token, which exists only once the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        computeScroll();
        dragController.setWindowToken(getWindowToken());
    }

    /**
     * Returning false keeps a child's request from scrolling the workspace.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        return false;
    }

    /**
     * A locked workspace takes no focus. An open folder on the page shown gets it; otherwise the
     * page being scrolled to, or the current one, is asked, but false is still returned.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (launcher.isWorkspaceLocked()) {
            return false;
        }
        Folder openFolder = getOpenFolder2();
        if (openFolder != null) {
            return openFolder.requestFocus(direction, previouslyFocusedRect);
        } else {
            int index = targetScreen != -1 ? targetScreen : currentScreen;
            View v = getChildAt(index);
            if (v != null) {
                v.requestFocus(direction, previouslyFocusedRect);
            }
            return false;
        }
    }

    /**
     * Only ACTION_DOWN is dropped while locked, so no new gesture starts; events of a gesture
     * already under way still pass.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        return (e.getAction() == MotionEvent.ACTION_DOWN && launcher.isWorkspaceLocked()) ? false
                : super.dispatchTouchEvent(e);
    }

    /**
     * Handles a secondary pointer going up. The index comes from the action bits; if the lifted
     * pointer is the tracked one, tracking moves to the other of the first two pointers. Example:
     * pointers at indices 0 and 1, index 0 lifts, so index 1 becomes active and lastMotionX and
     * lastMotionY are reset to its position before the next move is measured.
     */
    public void onPointerUp(MotionEvent ev) {
        int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == this.pointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionX = ev.getX(newPointerIndex);
            lastMotionY = ev.getY(newPointerIndex);
            this.pointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * Passes the notice up only when focused sits inside the page shown: the loop climbs parents
     * until it meets that page (pass on), this workspace or a parent that is not a View (drop).
     */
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
     * Turns on child drawing caches for the pages between the two indexes in either order, clamped
     * to existing pages. Example: (4, 1) with 3 pages covers pages 1 and 2.
     */
    void enableDrawingCacheRange(int fromScreen, int toScreen) {
        if (fromScreen > toScreen) {
            final int temp = fromScreen;
            fromScreen = toScreen;
            toScreen = temp;
        }
        int count = getChildCount();
        int start = Math.max(fromScreen, 0);
        int end = Math.min(toScreen, count - 1);
        for (int i = start; i <= end; ++i) {
            CellLayout layout = (CellLayout) getChildAt(i);
            layout.setChildrenDrawnWithCacheEnabled(true);
            layout.setChildrenDrawingCacheEnabled(true);
        }
    }

    /**
     * Only stops drawing children from cache; the caches switched on by enableDrawingCacheRange
     * stay enabled.
     */
    void disableChildrenDrawingCache() {
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            CellLayout layout = (CellLayout) getChildAt(i);
            layout.setChildrenDrawnWithCacheEnabled(false);
        }
    }

    void trackVelocity(MotionEvent ev) {
        // ACTION_DOWN starts a fresh motionHelper sample; the VelocityTracker is obtained lazily
        // and must be given back through releaseVelocityTracker.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            motionHelper.reset();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        motionHelper.addSample(ev.getX());
        velocityTracker.addMovement(ev);
    }

    /**
     * Recycles the tracker so the next trackVelocity obtains a new one, and clears the
     * motionHelper samples.
     */
    void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        motionHelper.reset();
    }

    protected int getVelocityX() {
        // Needs a tracker, so trackVelocity must have run first. Picks the value with the larger
        // magnitude in the direction of the motionHelper's sign, in pixels per second. Example:
        // -800 and -500 give -800; 300 and -100 give 300. The maxFlingVelocity cap applies to the
        // VelocityTracker value only.
        float mVX = motionHelper.getVelocity();
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        float vX = velocityTracker.getXVelocity();
        if (mVX < 0) {
            vX = Math.min(mVX, vX);
        } else {
            vX = Math.max(mVX, vX);
        }
        return (int) vX;
    }

    public void showScreen(int whichScreen, boolean slient) {
        setCurrentScreen(whichScreen);
    }

    @Override
    public void snapToScreen(int whichScreen) {
        snapToScreen(whichScreen, 0, false);
    }

    void snapToScreen(int whichScreen, int velocity, boolean settle) {
        snapToScreen(whichScreen, velocity, settle, -1);
    }

    void snapToScreen(int whichScreen, int velocity, boolean settle, int overrideDuration) {
        snapToScreen(whichScreen, velocity, settle, overrideDuration, false);
    }

    void snapToScreen(int whichScreen, int velocity, boolean settle, int overrideDuration,
                      boolean immediate) {

    }

    /** A new page is added at the end. */
    public void updateScreens() {
        addScreenLayout();
    }

    /**
     * Starts a drag only for a tagged view in touch mode that is not a widget part, and only while
     * a page is shown. The item must belong to the page shown; otherwise the mismatch is only
     * logged and no drag starts, although dragCellInfo has already been set.
     */
    public void startDrag(CellContextInfo cellInfo) {
        View v = cellInfo.view;
        if (v != null && v.getTag() != null && !(v instanceof WidgetPartView) && v.isInTouchMode()
                && currentScreen >= 0) {
            dragCellInfo = cellInfo;
            dragCellInfo.screen = currentScreen;
            // Only start the drag when the icon really belongs to the current screen.
            if (currentScreen != ((ItemInfo) v.getTag()).screen) {
                if (ServerEnvironment.debugEnabled) {
                    Log.e(TAG, "in workspace startDrag,mCurrentScreen != icon.screen,mCurrentScreen="
                            + currentScreen + ",icon.screen=" + ((ItemInfo) v.getTag()).screen);
                }
            } else {
                ((CellLayout) getChildAt(currentScreen)).lockChild(v);
                // A fresh drag begins inside the workspace, so onDragEnter will take the item's
                // own cell.
                dragLeft = false;

                launcher.dockbar.onDragShow();
                dragController.startDrag(v, this, v.getTag(),
                        DragController.MODE_HIDE_SOURCE);
                invalidate();
            }
        }
    }

    /**
     * Only the page index is saved.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentScreen = currentScreen;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // -1 is treated as nothing saved; otherwise the indicator, the launcher and Launcher's
        // static screen value are set to the restored page.
        if (savedState.currentScreen != -1) {
            currentScreen = savedState.currentScreen;
            screenIndicator.setIndicatorImmediately(currentScreen);
            launcher.onScreenChanged(currentScreen, false);
            Launcher.setScreen(currentScreen);
        }
    }

    /**
     * Converts the hit cell to pixels and feeds the external placement path; with a null drag view
     * animateDropView returns at once, so nothing animates.
     */
    public void placeItemAtHit(final ShortcutInfo itemInfo, CellContextInfo hitInfo, boolean insertFirst,
                               boolean lock) {
        CellLayout cellLayout = (CellLayout) getChildAt(hitInfo.screen);

        int[] loc = new int[2];
        cellLayout.cellToPixel(hitInfo.cellX, hitInfo.cellY, loc);

        placeExternalItem(loc[0], loc[1], null, itemInfo, cellLayout, insertFirst, lock, hitInfo.screen);
    }

    /**
     * Drops onto the page shown or, mid-scroll, the page being scrolled to. Drags from this
     * workspace move the existing view; others create a new one. The numbers passed to StatLogger
     * pick the event by drag source and item type.
     */
    @Override
    public void onDrop(final DragSource target, int x, int y, int xOffset, int yOffset,
                       final DragView dragView, Object dragInfo) {
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "Workspace ... onDrop" + "..." + "source=" + target + "," + "x=" + x
                    + "," + "y=" + y + "," + "xOffset=" + xOffset + "," + "yOffset=" + yOffset
                    + "," + "dragView=" + dragView + "," + "dragInfo=" + dragInfo + ","
                    + "count=" + getChildCount() + "," + "mDragInfo=" + dragCellInfo);
        }
        // A hover message still queued must not move icons after the drop.
        handler.removeMessages(0);

        CellLayout layout = getDropCellLayout();
        int[] loc = new int[2];
        dragView.getLocationOnScreen(loc);
        if (target != this) {// 跟launcher和folder的拖动
            // The user guide is shown while its shown count is below 3.
            if (AppPrefs.getGuideCount(launcher, "pref_userguide_desktop_edit") < 3) {
                launcher.showUserGuide("pref_userguide_desktop_edit");
            }
            placeExternalItem(x - xOffset, y - yOffset, dragView, dragInfo, layout);
        } else {
            placeDraggedItem(x - xOffset, y - yOffset, dragView, dragInfo, layout);
        }

        // If the cell last hovered is still empty after placement, the room made there went
        // unused, so the shifted icons go back.
        if (!handledByFolder && movedViews.size() > 0
                && layout.getChildAtCell(cellLocLast[0], cellLocLast[1]) == null) {
            recoverDraggedIcons();
        }
        // Clears every first-shift tag on the page shown so the next drag starts clean.
        clearMovedViewKeys(currentScreen);
        // Whatever remains in movedViews is saved with its new cells in the background.
        scheduleMovedViewsUpdate();

        if (LauncherConfig2.statsEnabled) {
            ItemInfo item = null;
            if (dragInfo instanceof ItemInfo) {
                item = (ItemInfo) dragInfo;
            }
            if (target instanceof DXPortWorkspace) { // Drag from workspace.
                if (item != null && item.itemType == 2) { // Folder
                    StatLogger.logEvent(202, "");
                } else if (item != null
                        && (item.itemType == 6 || item.itemType == 7)) { // LiveFolder
                    StatLogger.logEvent(203, "");
                } else { // ShortCut
                    StatLogger.logEvent(201, "");
                }
            } else if (target instanceof DXDockBar) { // Drag from dock.
                if (item != null && item.itemType == 2) {
                    StatLogger.logEvent(219, "");
                } else {
                    StatLogger.logEvent(205, "");
                }
            } else if (target instanceof DXAllApps) { // Drag from all apps.
                if (item != null
                        && (item.itemType == 20 || item.itemType == 10)) {
                    StatLogger.logEvent(207, "");
                } else {
                    StatLogger.logEvent(206, "");
                }
            } else if (target instanceof UserFolder) { // Drag from user folder
                StatLogger.logEvent(214, "");
            }
        }

        launcher.onWorkspaceDrop();
    }

    /**
     * Moves the dragged view within the workspace; mid-scroll the target page is used. With the
     * folder mask showing it first tries to fold, and if that fails the item is placed in a cell
     * as usual.
     */
    private void placeDraggedItem(int x, int y, DragView dragView, Object dragInfo,
                                  CellLayout cellLayout) {
        if (dragCellInfo != null) {
            View draggedCellView = this.dragCellInfo.view;
            int index = currentScreen;
            if (!scroller.isFinished()) {
                index = targetScreen;
            }

            if (handledByFolder) {
                handledByFolder = tryFoldIntoFolder(cellLayout, dragInfo, maskFolder);
            }

            if (!handledByFolder) {// 不添加到文件夹时的流程
                if (ServerEnvironment.debugEnabled) {
                    Log.i(TAG, "in onDrop:index=" + index + ",mDragInfo.screen="
                            + dragCellInfo.screen);
                }
                boolean changeScreen = index != dragCellInfo.screen;
                // A view dragged to another page still sits in its old parent, so it is detached
                // and appended here before being moved to a cell.
                if (cellLayout.indexOfChild(draggedCellView) == -1) {
                    if (draggedCellView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) draggedCellView.getParent()).removeView(draggedCellView);
                    }
                    cellLayout.addView(draggedCellView);

                }

                // Reuses hitInfo when present, so the vacancy map built in acceptDrop decides the
                // cell.
                cellPosition = computeDropCell(x, y, this.dragCellInfo.spanX,
                        dragCellInfo.spanY, draggedCellView, cellLayout, cellPosition);
                cellLayout.moveChildToCell(draggedCellView, cellPosition);

                // Coming from edit state 0, an item dropped back on its own cell and page clears
                // the drop-area mark and any other move sets it; lastEditState then follows
                // editState for the next drop.
                if (launcher.lastEditState == 0
                        && cellPosition[0] == dragCellInfo.cellX
                        && cellPosition[1] == dragCellInfo.cellY
                        && !changeScreen) {
                    launcher.unmarkDropArea();
                } else {
                    if (launcher.lastEditState == 0) {
                        launcher.markDropArea();
                    }
                }
                launcher.lastEditState = launcher.editState;
                animateDropView(draggedCellView, dragView, false);
                ItemInfo info = (ItemInfo) draggedCellView.getTag();
                CellLayoutParams lp = (CellLayoutParams) draggedCellView.getLayoutParams();
                // Saved with container -100, the value every desktop write in this class uses, and
                // the cell read back from the layout params.
                LauncherModel.moveItemInDatabase(launcher, info, -100L, index,
                        lp.cellX, lp.cellY);
            }
        }
    }

    /**
     * Animates mv from the drag view's size and spot into its cell over 300 ms, fading in from
     * partial transparency. needInfo, used for drops with container -200, scales both axes by the
     * width ratio and starts 20 pixels higher. Skipped when either view is null or the drag view
     * has zero width.
     */
    private void animateDropView(View mv, DragView dy, boolean needInfo) {

        if (mv == null || dy == null) {
            return;
        }
        if (dy.getWidth() == 0) {
            return;
        }

        int[] loc = new int[2];
        dy.getLocationOnScreen(loc);

        CellLayoutParams lp = (CellLayoutParams) mv
                .getLayoutParams();

        CellLayout currLayout = (CellLayout) getChildAt(currentScreen);
        RectF toRect = new RectF();// 使用动画后重新取得位置参数
        currLayout.cellToRect(lp.cellX, lp.cellY, lp.spanX,
                lp.spanY, toRect);
        AnimationSet set = new AnimationSet(false);

        // Example: a drag view 120 pixels wide over a cell 100 wide starts at scale 1.2 and
        // shrinks to 1.
        ScaleAnimation scale = new ScaleAnimation(dy.getWidth()
                / toRect.width(), 1.0f, needInfo ? dy.getWidth()
                / toRect.width() : dy.getHeight() / toRect.height(), 1.0f);
        // The start offset is the drag view's screen position minus the cell rectangle, with 38
        // more pixels taken off vertically.
        TranslateAnimation tra = new TranslateAnimation(
                loc[0] - toRect.left, 0, needInfo ? loc[1] - toRect.top
                - 38.0f - 20.0f
                : loc[1] - toRect.top - 38.0f, 0);
        AlphaAnimation alpha = new AlphaAnimation(0.627451f, 1.0f);
        set.addAnimation(scale);
        set.addAnimation(tra);
        set.addAnimation(alpha);
        set.setDuration(300);
        // The drag view is hidden at once so only the animated item is seen.
        dy.setVisibility(View.INVISIBLE);
        mv.startAnimation(set);
    }

    /**
     * Three entry cases: the first entry of an own drag takes the item's cell with left alignment;
     * an own drag coming back after onDragLeave takes the cell under the drag view's center and
     * sets dragLastScreen to -1; any other source zeros both cells and sets -1. A -1 makes the
     * next onDragOver treat the spot as a page change.
     */
    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset,
                            DragView dragView, Object dragInfo) {
        cancelPendingFolderOpen();
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "in onDragEnter,mMovedViews.size()=" + movedViews.size()
                    + ",mCellLocLast[0]=" + cellLocLast[0] + ",mCellLocLast[1]="
                    + cellLocLast[1] + ",mCellLocCurrent[0]=" + cellLocCurrent[0]
                    + ",mCellLocCurrent[1]=" + cellLocCurrent[1] + ",mCurrentScreen=" + currentScreen
                    + ",mDragLastScreen=" + dragLastScreen);
        }
        // A drag coming from the dock is reported to the dock as leaving it.
        if (source instanceof DXDockBar) {
            launcher.dockbar.onDragLeave(source, x, y, xOffset, yOffset, dragView, dragInfo);
        }
        if (source == this && !dragLeft) {
            ItemInfo info = (ItemInfo) dragInfo;
            dragLastScreen = currentScreen;
            cellLocCurrent[0] = cellLocLast[0] = info.cellX;
            cellLocCurrent[1] = cellLocLast[1] = info.cellY;
            cellLocCurrent[2] = cellLocLast[2] = CellLayout.ALIGN_LEFT;
        } else if (source == this && dragLeft) {
            CellLayout layout = (CellLayout) getChildAt(currentScreen);
            int[] loc = new int[2];
            dragView.getLocationOnScreen(loc);
            layout.pixelToCellWithAlign(loc[0] + dragView.getWidth() / 2,
                    loc[1] + dragView.getHeight() / 2, cellLocCurrent);
            dragLastScreen = -1;
        } else {
            dragLastScreen = -1;
            cellLocLast[0] = 0;
            cellLocCurrent[0] = 0;
            cellLocLast[1] = 0;
            cellLocCurrent[1] = 0;
            cellLocLast[2] = 0;
            cellLocCurrent[2] = 0;
        }
        // Every entry starts clean: no shifted views, no folder mask, and the dragged view taken
        // off its page so its cell counts as empty while hovering.
        if (movedViews != null) {
            synchronized (movedViews) {
                movedViews.clear();
            }
        }
        handledByFolder = false;
        removeMovedViewFromScreen();
        this.dragView = dragView;
        dragTarget = source;
        dragItemInfo = (ItemInfo) dragInfo;
    }

    /**
     * Runs only for items of at most one cell each way. With a folder open the shifts are undone.
     * Otherwise each change of page, cell or in-cell alignment picks one action, delayed 150 ms so
     * that moving on cancels it: shift icons, show a folder mask, or restore.
     */
    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset,
                           DragView dragView, Object dragInfo) {
        if (dragItemInfo.spanX <= 1 && dragItemInfo.spanY <= 1) {
            if (getOpenFolder2() != null) {
                if (ServerEnvironment.debugEnabled) {
                    Log.i(TAG, "onDragOver,getOpenFolder() != null");
                }
                recoverMovedViews(dragLastScreen);
                dragLastScreen = currentScreen;
                handler.removeMessages(0);
            } else {
                CellLayout layout = (CellLayout) getChildAt(currentScreen);
                int[] cell = computeDragCell(dragView);
                // On a new page the position becomes both last and current, so nothing shifts
                // until the next change, and icons shifted on the old page snap back.
                if (dragLastScreen != currentScreen) {
                    if (ServerEnvironment.debugEnabled) {
                        Log.i(TAG, "onDragOver,different screen,mDragLastScreen=" + dragLastScreen
                                + ",mCurrentScreen=" + currentScreen);
                    }
                    cellLocLast[0] = cellLocCurrent[0] = cell[0];
                    cellLocLast[1] = cellLocCurrent[1] = cell[1];
                    cellLocLast[2] = cellLocCurrent[2] = cell[2];
                    recoverMovedViews(dragLastScreen);
                    dragLastScreen = currentScreen;
                    handler.removeMessages(0);
                } else if (cell[0] != cellLocCurrent[0] || cell[1] != cellLocCurrent[1]
                        || cell[2] != cellLocCurrent[2]) {
                    // Reached only when cell x, y or the alignment inside the cell changed.
                    cellLocCurrent[0] = cell[0];
                    cellLocCurrent[1] = cell[1];
                    cellLocCurrent[2] = cell[2];
                    View targetView = layout.getChildAtCell(cellLocCurrent[0], cellLocCurrent[1]);
                    ItemInfo targetInfo = null;
                    if (targetView != null) {
                        targetInfo = (ItemInfo) targetView.getTag();
                    }
                    // Message arg1: 0 moves the icons, 1 shows the folder mask.
                    if (targetInfo != null && targetInfo.spanX <= 1 && targetInfo.spanY <= 1) {
                        // When either side is anything but types 0, 1 or 1004 the mask branch is
                        // skipped and icons shift from the last cell toward the current one.
                        if (targetInfo != null
                                && (targetInfo.itemType != 0 && targetInfo.itemType != 1
                                && targetInfo.itemType != 1004
                                || dragItemInfo.itemType != 0 && dragItemInfo.itemType != 1
                                && dragItemInfo.itemType != 1004)) {
                            if (ServerEnvironment.debugEnabled) {
                                Log.i(TAG, "onDragOver,target or origin is not app and not shortcut.targetInfo="
                                        + targetInfo);
                            }
                            // A folder icon under the drag is registered as a drop target so it
                            // can take the drop itself.
                            if (targetView instanceof DXFolderIcon
                                    && !dragController.getDropTargets().contains(targetView)) {
                                dragController.addDropTarget((DropTarget) targetView);
                            }
                            handler.removeMessages(0);
                            hideMaskFolder();
                            Message message = new Message();
                            message.what = 0;
                            message.arg1 = 0;
                            moveOriginCell[0] = cellLocLast[0];
                            moveOriginCell[1] = cellLocLast[1];
                            moveTargetCell[0] = cellLocCurrent[0];
                            moveTargetCell[1] = cellLocCurrent[1];
                            // arg1 0 asks handleDragIcon to shift; moveOriginCell and
                            // moveTargetCell are already filled.
                            handler.sendMessageDelayed(message, 150L);
                        } else if (dragItemInfo.itemType != 2
                                && cellLocCurrent[2] == CellLayout.ALIGN_CENTER) {
                            if (ServerEnvironment.debugEnabled) {
                                Log.i(TAG, "onDragOver,in the mid of the target make new folder.mCellLocCurrent[0]="
                                        + cellLocCurrent[0] + ",mCellLocCurrent[1]=" + cellLocCurrent[1]);
                            }
                            // A non-folder item over the center of a plain icon asks for the
                            // folder mask after 150 ms.
                            handler.removeMessages(0);
                            Message message = new Message();
                            message.what = 0;
                            message.arg1 = 1;
                            moveTargetCell[0] = cellLocCurrent[0];
                            moveTargetCell[1] = cellLocCurrent[1];
                            handler.sendMessageDelayed(message, 150L);
                        } else {
                            // Near a cell edge calculateTargetLocation decides the shift by which
                            // side of the target the drag is on; equal origin and target cells
                            // mean nothing to shift.
                            hideMaskFolder();
                            if (handler.hasMessages(0)) {
                                handler.removeMessages(0);
                            }
                            calculateTargetLocation(layout, cellLocLast, cellLocCurrent, moveOriginCell,
                                    moveTargetCell);
                            if (moveOriginCell[0] == moveTargetCell[0]
                                    && moveOriginCell[1] == moveTargetCell[1]) {
                                if (ServerEnvironment.debugEnabled) {
                                    Log.i(TAG, "onDragOver,end:do nothing");
                                }
                            } else {
                                if (ServerEnvironment.debugEnabled) {
                                    Log.i(TAG, "not in the mid,begin move");
                                }
                                handler.removeMessages(0);
                                Message message = new Message();
                                message.what = 0;
                                message.arg1 = 0;
                                handler.sendMessageDelayed(message, 150L);
                            }
                        }
                    } else {
                        if (ServerEnvironment.debugEnabled) {
                            Log.i(TAG, "onDragOver,target is null or big widget,dragIconRecover,targetInfo="
                                    + targetInfo);
                        }
                        // Empty or multi-cell target: shifted icons go back only when none of them
                        // came from this cell, then the current cell is recorded as last.
                        recoverIfNotAvailable(cellLocCurrent);
                        handler.removeMessages(0);
                        hideMaskFolder();
                        saveCellLocations();
                    }
                }
            }
        }
    }

    // Cell (x, y and position inside the cell) under the dragged view.
    private int[] computeDragCell(DragView dragView) {
        CellLayout layout = (CellLayout) getChildAt(currentScreen);
        int[] cell = new int[3];
        int[] loc = new int[2];
        dragView.getLocationOnScreen(loc);
        // Probes the drag view's horizontal center and a point 0.64 * h / 2 below its top.
        // Example: a view 100 pixels high is probed 32 pixels below its top.
        layout.pixelToCellWithAlign(loc[0] + dragView.getWidth() / 2,
                (int) (loc[1] + 0.64f * dragView.getHeight() / 2.0f), cell);
        return cell;
    }

    /**
     * Turns the last and current cells into the origin and target of a shift, adjusting by the
     * alignment inside the target cell. Moving forward onto the left part of a cell stops one
     * short: origin 3, target 6 with ALIGN_LEFT gives target 5. Moving back onto the right part
     * stops one after: origin 6, target 3 with ALIGN_RIGHT gives 4.
     */
    private void calculateTargetLocation(CellLayout layout, int[] cellLocLast, int[] cellLocCurrent,
                                         int[] originResult, int[] targetResult) {
        int indexOrigin = layout.cellCoordsToIndex(cellLocLast);
        int indexTarget = layout.cellCoordsToIndex(cellLocCurrent);
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "begin caculatorTargetLoction,indexOrigin=" + indexOrigin + ",indexTarget="
                    + indexTarget + ",cellLocCurrent[2]=" + cellLocCurrent[2] + ",cellLocLast[2]="
                    + cellLocLast[2]);
        }
        if (indexOrigin < indexTarget) {
            if (cellLocCurrent[2] == CellLayout.ALIGN_LEFT) {
                indexTarget--;
            }
        } else if (indexOrigin > indexTarget) {
            if (cellLocCurrent[2] == CellLayout.ALIGN_RIGHT) {
                indexTarget++;
            }
        } else {
            // Equal indexes: the older cellLocLastChanged is tried instead when it differs from
            // the current cell; otherwise a drag that was centered moves the origin one index up
            // when the left part is entered and one index down for any other alignment.
            if (cellLocLastChanged[0] != cellLocCurrent[0] || cellLocLastChanged[1] != cellLocCurrent[1]) {
                if (ServerEnvironment.debugEnabled) {
                    Log.i(TAG, "in caculatorTargetLoction,use mCellLocLastChanged");
                }
                calculateTargetLocation(layout, cellLocLastChanged, cellLocCurrent, originResult,
                        targetResult);
                return;
            }
            if (cellLocLast[2] == CellLayout.ALIGN_CENTER) {
                if (cellLocCurrent[2] == CellLayout.ALIGN_LEFT) {
                    indexOrigin++;
                } else {
                    indexOrigin--;
                }
            }
        }
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "end caculatorTargetLoction,indexOrigin=" + indexOrigin + ",indexTarget="
                    + indexTarget);
        }
        layout.indexToCellInto(indexTarget, targetResult);
        layout.indexToCellInto(indexOrigin, originResult);
    }

    /**
     * Flag 1 shows the folder mask over the icon at moveTargetCell; flag 0 shifts icons from
     * moveOriginCell to moveTargetCell and merges the new moves into movedViews. Both end by
     * saving the current cell as last.
     */
    protected void handleDragIcon(int flag) {
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "handleDragIcon,action=" + flag);
        }
        CellLayout layout = (CellLayout) getChildAt(currentScreen);
        View targetView = layout.getChildAtCell(moveTargetCell[0], moveTargetCell[1]);
        if (flag == 1) {// 添加到文件夹
            showMaskFolder(dragTarget, targetView, dragView, dragItemInfo);
        } else if (flag == 0) {
            ArrayList newlyMovedViews = moveDraggedIcons(moveOriginCell, moveTargetCell);

            logViews(newlyMovedViews, "movedViews,after dragIconMove");
            logViews(movedViews, "mMovedViews,after dragIconMove");
            mergeMovedViews(movedViews, newlyMovedViews);
            if (ServerEnvironment.debugEnabled) {
                Log.i(TAG, "after mergeMovedViews");
            }
            logViews(movedViews, "mMovedViews");
        }

        saveCellLocations();

    }

    /**
     * Also stamps dragLastScreen with the page shown.
     */
    private void saveCellLocations() {
        dragLastScreen = currentScreen;
        if (cellLocLast[0] != cellLocCurrent[0] || cellLocLast[1] != cellLocCurrent[1]) {

            cellLocLastChanged[0] = cellLocLast[0];
            cellLocLastChanged[1] = cellLocLast[1];
        }
        cellLocLast[0] = cellLocCurrent[0];
        cellLocLast[1] = cellLocCurrent[1];
        cellLocLast[2] = cellLocCurrent[2];
    }

    /**
     * Does nothing unless the mask is showing; clears handledByFolder so a drop goes to a cell
     * again.
     */
    private void hideMaskFolder() {
        if (handledByFolder && maskFolder != null) {
            maskFolder.setMaskFolderVisible(false);
            handledByFolder = false;
        }
    }

    /**
     * Hides the mask on a different icon first, then shows it on targetView, which is cast to
     * DXShortCut.
     */
    private void showMaskFolder(DragSource target, View targetView, DragView dragView,
                                ItemInfo dragInfo) {
        if (handledByFolder && maskFolder != null && maskFolder != targetView) {
            maskFolder.setMaskFolderVisible(false);
        }
        if (targetView != null) {
            handledByFolder = true;
            maskFolder = (DXShortCut) targetView;
            maskFolder.setMaskFolderVisible(true);
        }

    }


    /**
     * Tests the center of targetView, in screen coordinates, with isPointNearCenter.
     */
    public static boolean isViewCenterInRect(Rect dragRec, View targetView) {
        int[] loc = new int[2];
        targetView.getLocationOnScreen(loc);
        return isPointNearCenter(dragRec, loc[0] + targetView.getWidth() / 2,
                loc[1] + targetView.getHeight() / 2);
    }

    /**
     * The point must lie inside dragRec and its squared distance from the rectangle's center must
     * be under (w² + h²) / 18 in integer math. Example: a 90 by 90 rectangle gives 16200 / 18 =
     * 900, so the point must be within 30 pixels of the center.
     */
    public static boolean isPointNearCenter(Rect dragRec, int x, int y) {
        return dragRec.contains(x, y)
                && (((dragRec.centerX() - x) * (dragRec.centerX() - x)) + ((dragRec
                .centerY() - y) * (dragRec.centerY() - y)) < (dragRec
                .width()
                * dragRec.width() + dragRec.height() * dragRec.height()) / 18);
    }

    /**
     * Snaps each shifted view on screen back to its origin-key cell without animation, marks it
     * for relayout and updates its item cells, then empties the list and clears the page's
     * first-shift tags. An empty list or a negative screen, such as dragLastScreen's -1, does
     * nothing.
     */
    private void recoverMovedViews(int screen) {
        if (movedViews.size() == 0 || screen < 0) {
            return;
        }
        CellLayout layout = (CellLayout) getChildAt(screen);
        if (layout == null) {
            return;
        }
        for (int i = movedViews.size() - 1; i >= 0; i--) {
            View child = (View) movedViews.get(i);
            child.setTag(drawerKey, null);
            int[] originXY = layout.indexToCell(((Integer) child
                    .getTag(movedIconOriginKey)).intValue());

            CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            lp.cellX = originXY[0];
            lp.cellY = originXY[1];
            lp.locked = false;
            lp.needsDrop = true;
            child.requestLayout();

            ItemInfo info = (ItemInfo) child.getTag();
            info.cellX = originXY[0];
            info.cellY = originXY[1];
        }

        synchronized (movedViews) {
            movedViews.clear();
        }
        clearMovedViewKeys(screen);
        requestLayout();
        invalidate();
    }

    /**
     * curMovedViews is the list kept across steps and lastMovedVies the views moved in this step.
     * A view whose new target equals the index it had when first shifted is back where it started,
     * so it leaves both lists and loses that tag; the rest are appended once each.
     */
    private void mergeMovedViews(ArrayList curMovedViews, ArrayList lastMovedVies) {

        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "begin in mergeMovedViews");
        }
        logViews(curMovedViews, "lastMovedViews");
        logViews(lastMovedVies, "curMovedViews");
        // 移动回原始位置
        ArrayList removeList = new ArrayList();
        for (View v : (ArrayList<View>) lastMovedVies) {
            Integer target = (Integer) v.getTag(movedIconTargetKey);
            if (target.equals(v.getTag(drawerKey))) {
                curMovedViews.remove(v);
                v.setTag(drawerKey, null);
                removeList.add(v);
            }
        }
        lastMovedVies.removeAll(removeList);
        // 把两次的合并在一起

        for (View v : (ArrayList<View>) lastMovedVies) {
            // contains keeps a view shifted in several steps from appearing twice.
            if (!curMovedViews.contains(v)) {
                curMovedViews.add(v);
            }
        }
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "end in mergeMovedViews");
        }
        logViews(curMovedViews, "lastMovedViews");
        logViews(lastMovedVies, "curMovedViews");
    }

    /**
     * Logs each view's tags and cell only with debug output on, but casts every tag to ItemInfo in
     * any case, so the list must hold item views.
     */
    void logViews(ArrayList list, String tag) {

        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "--begin----printViews:" + tag + ",----size=" + list.size());
        }

        for (int i = 0; i < list.size(); i++) {
            View v = (View) list.get(i);
            ItemInfo item = (ItemInfo) v.getTag();
            if (ServerEnvironment.debugEnabled) {

                Log.i(TAG, "for:v=" + v + ",i=" + i + ",mMovedIconOrigin="
                        + v.getTag(movedIconOriginKey) + ",mMovedIconTarget="
                        + v.getTag(movedIconTargetKey) + ",info=" + item + ",info.cellX="
                        + item.cellX + ",info.cellY=" + item.cellY);
            }
            if (item instanceof ShortcutInfo) {
                if (ServerEnvironment.debugEnabled) {
                    Log.i(TAG, "title=" + ((ShortcutInfo) item).title);
                }
            }
        }
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "--end----printViews:" + tag + "------");
        }

    }

    /**
     * Restores only when the given cell is not the origin of any shifted view.
     */
    private void recoverIfNotAvailable(int[] cellLocCurrent2) {
        if (isCellFree(movedViews, cellLocCurrent2)) {// 如果拖动到空格，需要复原拖动过的图标

            recoverDraggedIcons();
        }

    }

    /**
     * Compares pos with the origin-key cell of each view in list; true when none matches, which
     * includes an empty list.
     */
    private boolean isCellFree(ArrayList list, int[] pos) {

        boolean isFree = true;
        CellLayout layout = (CellLayout) getChildAt(currentScreen);
        for (int i = list.size() - 1; i >= 0; i--) {

            int[] originXY = layout.indexToCell((Integer) ((View) list.get(i))
                    .getTag(movedIconOriginKey));

            if (originXY[0] == pos[0] && originXY[1] == pos[1]) {// 已经被站用了
                isFree = false;
                break;
            }
        }

        return isFree;
    }

    /**
     * Animates each shifted view on the page shown from its target-key cell back to its origin-key
     * cell and resets its item cell, then empties movedViews; no database write happens here.
     */
    private void recoverDraggedIcons() {
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "dragIconRecover,movedViews.size()=" + movedViews.size());
        }
        logViews(movedViews, "dragIconRecover:movedViews");
        if (movedViews.size() == 0) {
            return;
        }
        CellLayout layout = (CellLayout) getChildAt(currentScreen);
        for (int i = movedViews.size() - 1; i >= 0; i--) {
            View child = (View) movedViews.get(i);
            child.setTag(drawerKey, null);
            ItemInfo info = (ItemInfo) child.getTag();
            int[] originXY = layout.indexToCell(((Integer) child.getTag(movedIconOriginKey)).intValue());
            int[] targetXY = layout.indexToCell(((Integer) child.getTag(movedIconTargetKey)).intValue());
            if (ServerEnvironment.debugEnabled) {
                Log.i(TAG, "for:curChildView=" + child + ",i=" + i + ",mMovedIconOrigin="
                        + child.getTag(drawerKey) + ",mMovedIconFromKeyID="
                        + child.getTag(movedIconOriginKey) + ",mMovedIconTarget="
                        + child.getTag(movedIconTargetKey) + ",info=" + info + ",info.cellX="
                        + info.cellX + ",info.cellY=" + info.cellY);
            }
            if (info instanceof ShortcutInfo) {
                if (ServerEnvironment.debugEnabled) {
                    Log.i(TAG, "title=" + ((ShortcutInfo) info).title);
                }
            }
            inputData(child, targetXY[0], targetXY[1], originXY[0],
                    originXY[1]);
            ItemInfo item = (ItemInfo) child.getTag();
            item.cellX = originXY[0];
            item.cellY = originXY[1];
        }
        synchronized (movedViews) {
            movedViews.clear();
        }
        requestLayout();
        invalidate();
    }

    /**
     * Finds the chain of views to shift and starts their moves; the returned list is what
     * handleDragIcon merges into movedViews.
     */
    private ArrayList moveDraggedIcons(int[] cellLocOrigin, int[] cellLocTarget) {
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "dragIconMove,cellLocOrigin[0]=" + cellLocOrigin[0] + ",cellLocTarget[1]"
                    + cellLocTarget[1]);
        }
        ArrayList newlyMovedViews = findMovedViews(cellLocOrigin, cellLocTarget);

        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "in dragIconMove:movedViews.size()=" + newlyMovedViews.size());
        }
        moveViews(newlyMovedViews);
        return newlyMovedViews;

    }

    /**
     * Walks the list from the end, animating each view from its origin-key cell to its target-key
     * cell and updating its item cell; one relayout follows.
     */
    private void moveViews(ArrayList newlyMovedViews) {
        if (newlyMovedViews.size() == 0) {
            return;
        }
        CellLayout layout = (CellLayout) getChildAt(currentScreen);
        for (int i = newlyMovedViews.size() - 1; i >= 0; i--) {
            View child = (View) newlyMovedViews.get(i);
            int[] orginXY = layout.indexToCell(((Integer) child.getTag(movedIconOriginKey))
                    .intValue());
            int[] targetXY = layout.indexToCell(((Integer) child.getTag(movedIconTargetKey))
                    .intValue());

            inputData(child, orginXY[0], orginXY[1], targetXY[0], targetXY[1]);
            ItemInfo item = (ItemInfo) child.getTag();
            item.cellX = targetXY[0];
            item.cellY = targetXY[1];
        }
        requestLayout();
        invalidate();
    }

    /**
     * Sets the view's params to the new cell at once and animates it from where it was. Example:
     * old cell at pixel x 0 and new at x 100 start the slide at -100 and end at 0, so it moves
     * right over 400 ms; MoveAnimationListener is attached to each slide.
     */
    private void inputData(View child, int onCellX, int onCellY, final int strCellX,
                           final int strCellY) {

        CellLayout layout = (CellLayout) getChildAt(currentScreen);
        CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();

        int[] ori = new int[2];
        layout.cellToPixel(onCellX, onCellY,
                ori);
        int[] dst = new int[2];
        layout.cellToPixel(
                strCellX, strCellY, dst);
        lp.cellX = strCellX;
        lp.cellY = strCellY;
        lp.locked = false;
        lp.needsDrop = true;
        child.requestLayout();

        TranslateAnimation xtra = new TranslateAnimation(-(dst[0] - ori[0]), 0, -(dst[1] - ori[1]), 0);
        xtra.setAnimationListener(new MoveAnimationListener(this, child));
        xtra.setDuration(400);
        child.startAnimation(xtra);
    }

    /**
     * When the origin cell is empty the chain runs from it to the target; when it is taken,
     * findEndLocation looks for an empty cell to start from, and when none exists the list is
     * empty and nothing moves. cellLocOrigin2 is a copy so the caller's array is not rewritten.
     */
    private ArrayList findMovedViews(int[] cellLocOrigin, int[] cellLocTarget) {
        ArrayList newlyMovedViews = new ArrayList();

        int[] cellLocOrigin2 = {
                cellLocOrigin[0], cellLocOrigin[1]
        }; // 避免引用传值

        CellLayout layout = (CellLayout) getChildAt(currentScreen);

        View originalView = layout.getChildAtCell(cellLocOrigin[0], cellLocOrigin[1]);// 本次拖动图标对应的原始图标
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "findMovedView,originalView=" + originalView);
        }
        if (originalView == null
                || findEndLocation(layout, cellLocOrigin, cellLocTarget, cellLocOrigin2)) {

            newlyMovedViews = findMovedViewsBetween(cellLocOrigin2, cellLocTarget);

        }
        return newlyMovedViews;
    }

    // Looks for an empty cell around the target and stores it in cellLocOrigin2.
    private boolean findEndLocation(CellLayout layout, int[] cellLocationOrigin,
                                    int[] cellLocationTarget, int[] cellLocOrigin2) {
        // Searches on the origin's side first: origin after target scans from target to the last
        // index, then down from target - 1; otherwise from target down to 0, then up from target +
        // 1. Example with 8 cells, origin 6, target 2 and only index 5 empty: the forward scan
        // stops at 5, which goes into cellLocOrigin2 as a cell.
        int indexOrigin = layout.cellCoordsToIndex(cellLocationOrigin);
        int indexTarget = layout.cellCoordsToIndex(cellLocationTarget);
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "in findEndLocation,indexOrigin=" + indexOrigin + ",indexTarget=" + indexTarget);
        }
        int sign;
        boolean isFound;
        if (indexOrigin > indexTarget) {
            isFound = false;
            for (sign = indexTarget; sign < layout.getCountX() * layout.getCountY(); sign++) {
                if (null == layout.getChildAtIndex(sign)) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                for (sign = indexTarget - 1; sign >= 0; sign--) {
                    if (null == layout.getChildAtIndex(sign)) {
                        isFound = true;
                        break;
                    }
                }
            }
        } else {
            isFound = false;
            for (sign = indexTarget; sign >= 0; sign--) {
                if (null == layout.getChildAtIndex(sign)) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                for (sign = indexTarget + 1; sign < layout.getCountX() * layout.getCountY(); sign++) {
                    if (null == layout.getChildAtIndex(sign)) {
                        isFound = true;
                        break;
                    }
                }
            }
        }
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "in findEndLocation,findEndIndex=" + sign + ",isFound=" + isFound);
        }
        if (isFound) {
            int[] cell = layout.indexToCell(sign);
            cellLocOrigin2[0] = cell[0];
            cellLocOrigin2[1] = cell[1];
        }

        return isFound;
    }

    /**
     * Builds the chain from the target toward the origin one index at a time. Example: origin 2,
     * target 5, with A at 5, B at 4 and C at 3: the walk collects A, B, C, then a marker for 2.
     * Each view then takes the next entry's index as target (A to 4, B to 3, C to 2) and the
     * marker is dropped, so each icon shifts one cell toward the origin and index 5 is freed.
     */
    private ArrayList findMovedViewsBetween(int[] cellLocOrigin, int[] cellLocTarget) {
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "findMovedViewBetween,cellLocOrigin=" + cellLocOrigin + ",cellLocTarget="
                    + cellLocTarget);
        }
        ArrayList newlyMovedViews = new ArrayList();

        CellLayout layout = (CellLayout) getChildAt(currentScreen);

        int indexOrigin = layout.cellCoordsToIndex(cellLocOrigin);
        int indexTarget = layout.cellCoordsToIndex(cellLocTarget);

        int step;
        if (indexTarget < indexOrigin) {
            step = 1;
        } else {
            step = -1;
        }
        if (ServerEnvironment.debugEnabled) {

            Log.i(TAG, "in findMovedViewBetween,indexOrigin=" + indexOrigin + ",indexTarget="
                    + indexTarget + ",step=" + step);
        }
        for (; indexTarget != indexOrigin; indexTarget += step) {
            View v = layout.getChildAtIndex(indexTarget);

            if (v != null) {
                ItemInfo childInfo = (ItemInfo) v.getTag();
                // Multi-cell items are stepped over by their width and never shift.
                if (childInfo.spanX != 1 || childInfo.spanY != 1) {
                    indexTarget += (childInfo.spanX - 1) * step;
                    continue;
                }
                // Origin key records where the view is now; the first-shift tag keeps its earliest
                // value.
                v.setTag(movedIconOriginKey, new Integer(indexTarget));
                if (v.getTag(drawerKey) == null) {
                    v.setTag(drawerKey, new Integer(indexTarget));
                }
                newlyMovedViews.add(v);
            } else {
                // 终点位置为空
                View fakeView = new View(launcher);
                // An empty cell ends the chain: a bare marker view tagged with that cell stands in
                // for it, so the last real view gets that cell as its target.
                ItemInfo fakeInfo = new ItemInfo();
                int[] xy = layout.indexToCell(indexTarget);
                fakeInfo.cellX = xy[0];
                fakeInfo.cellY = xy[1];
                fakeView.setTag(fakeInfo);

                fakeView.setTag(movedIconOriginKey, new Integer(indexTarget));
                if (fakeView.getTag(drawerKey) == null) {
                    fakeView.setTag(drawerKey, new Integer(indexTarget));
                }
                newlyMovedViews.add(fakeView);
                // 终点位置视为终点 不再向下继续
                break;
            }
        }
        // Reaching the origin means no empty cell was met, so the origin itself becomes the end
        // marker.
        if (indexTarget == indexOrigin) {
            // 终点是起点，需要标记
            View fakeView = new View(launcher);
            ItemInfo fakeInfo = new ItemInfo();
            fakeInfo.cellX = cellLocOrigin[0];
            fakeInfo.cellY = cellLocOrigin[1];
            fakeView.setTag(fakeInfo);

            fakeView.setTag(movedIconOriginKey, new Integer(indexTarget));
            if (fakeView.getTag(drawerKey) == null) {
                fakeView.setTag(drawerKey, new Integer(indexTarget));
            }
            newlyMovedViews.add(fakeView);
        }

        ((View) newlyMovedViews.get(newlyMovedViews.size() - 1)).setTag(drawerKey, null);
        // The last entry ends the chain and never moves: its first-shift tag is cleared and it is
        // removed after each earlier view takes the next entry's cell as its target. A chain
        // holding only that entry returns empty.
        if (newlyMovedViews.size() > 1) {
            // 设置target
            int size = newlyMovedViews.size();
            for (int i = 0; i < size - 1; i++) {
                View v = (View) newlyMovedViews.get(i);
                ItemInfo info = (ItemInfo) ((View) newlyMovedViews.get(i + 1)).getTag();
                int k = layout.cellToIndex(info.cellX, info.cellY);
                v.setTag(movedIconTargetKey, new Integer(k));
            }
            newlyMovedViews.remove(newlyMovedViews.size() - 1);
        } else {
            newlyMovedViews.remove(newlyMovedViews.size() - 1);
        }
        logViews(newlyMovedViews, "findMovedViewBetween,movedViews");
        return newlyMovedViews;
    }

    /**
     * Clears the first-shift tag on every item of the page.
     */
    private void clearMovedViewKeys(int screen) {
        CellLayout layout = (CellLayout) getChildAt(screen);
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            layout.getChildAt(i).setTag(drawerKey, null);
        }
    }

    /**
     * Only drops the cached hitInfo; shifted icons are handled by onDragLeave.
     */
    @Override
    public void onDragExit(DragSource target, int x, int y, int xOffset, int yOffset,
                           DragView dragView, Object dragInfo) {
        cancelPendingFolderOpen();
    }

    /**
     * Add the item specified by dragInfo to the given layout.
     */
    private void placeExternalItem(int insertX, int insertY, DragView dragView, Object dragInfo,
                                   CellLayout cellLayout) {
        // Mid-scroll the item goes to targetScreen, otherwise to the page shown; it is never put
        // first and never locked.
        placeExternalItem(insertX, insertY, dragView, dragInfo, cellLayout, false, false,
                scroller.isFinished() ? currentScreen
                        : targetScreen);
    }

    /**
     * Add the item specified by dragInfo to the given layout.
     */
    private void placeExternalItem(int insertX, int insertY, DragView dragView, Object dragInfo,
                                   CellLayout cellLayout, boolean insertFirst, boolean lock, int whichScreen) {
        // Builds a view for the item by type, then either folds it into the masked icon or adds it
        // at the vacant cell nearest (insertX, insertY) and writes it to the database on
        // whichScreen.
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "Workspace::onDropExternal,screen=" + whichScreen + ",mCurrentScreen=" + currentScreen
                    + ",mScroller.isFinished()=" + scroller.isFinished());
        }
        View newView = null;
        ItemInfo item = (ItemInfo) dragInfo;
        DrawerItemInfo updateInfo = null;
        FolderInfo folderInfo = null;
        long container = item.container;

        switch (item.itemType) {
            case 0:
            case 1:
                // Items with container -1 are copied into new ShortcutInfo objects so the placed
                // shortcut does not share its info object with the source.
                if ((item.container == -1) && item instanceof AppInfo) {
                    // Came from all apps -- make a copy
                    item = new ShortcutInfo((AppInfo) item);
                } else if ((item.container == -1) && item instanceof ShortcutInfo) {
                    item = new ShortcutInfo((ShortcutInfo) item);
                }

                newView = launcher.createShortcut(cellLayout, (ShortcutInfo) item);
                break;

            case 2:
                newView = DXFolderIcon.createFolderIcon(launcher, this,
                        (ViewGroup) getChildAt(whichScreen),
                        (FolderInfo) item);
                break;
            case 3:
                newView = DXLiveFolderIcon.createLiveFolderIcon(launcher, this,
                        (ViewGroup) getChildAt(whichScreen),
                        (LiveFolderInfo) item);
                break;
            // Type 10 from the drawer (container -200) is used as is; from anywhere else a new
            // DrawerFolderInfo with type 10 and container -300 is built.
            case 10:
                // 来自AllApps
                if (item.container == -200L) {
                    updateInfo = (DrawerItemInfo) item;
                } else {
                    // 来自workspace
                    updateInfo = new DrawerFolderInfo();
                    updateInfo.title = item.title;
                    updateInfo.itemType = 10;
                    updateInfo.container = -300L;
                }
                newView = DXRecentInstallFolderIcon.createRecentInstallFolderIcon(launcher, this,
                        (ViewGroup) getChildAt(whichScreen),
                        updateInfo);
                break;
            case 20:
                // 来自AllApps
                DrawerFolderInfo firstChat = (DrawerFolderInfo) item;
                ArrayList apps = new ArrayList(firstChat.items);
                int len = apps.size();
                // The first entry with id -10 is left out of the copied list; the loop stops right
                // after removing it, so the shortened list is never indexed past its end.
                for (int i = 0; i < len; i++) {
                    ShortcutInfo info = (ShortcutInfo) apps.get(i);
                    if (info.id == -10) {
                        apps.remove(i);
                        break;
                    }
                }
                folderInfo = new FolderInfo();
                folderInfo.contents = apps;
                folderInfo.title = firstChat.title;
                folderInfo.category = firstChat.categoryid;
                newView = DXFolderIcon.createFolderIcon(launcher, this, (ViewGroup) getChildAt(whichScreen), folderInfo);
                break;

            // Type 40 follows the same choice as type 10, but the new info keeps its default
            // container.
            case 40:
                // 来自AllApps
                if (item.container == -200L) {
                    updateInfo = (DrawerItemInfo) item;
                } else {
                    updateInfo = new DrawerFolderInfo();
                    updateInfo.title = item.title;
                    updateInfo.itemType = 40;
                }

                newView = UpdatePromptFolderIcon.createIcon(launcher, this,
                        (ViewGroup) getChildAt(whichScreen), updateInfo);
                break;

            case 1004:
                ShortcutInfo featureAppInfo = (ShortcutInfo) item;
                newView = launcher.createFeaturedShortcut(cellLayout, featureAppInfo);
                break;
            // Any other type throws IllegalStateException before anything is added.
            default:
                throw new IllegalStateException("Unknown item type: " + item.itemType);
        }

        // Folding needs both infos to be ShortcutInfo and the mask on this page; when it fails the
        // view built above is placed normally.
        if (handledByFolder) {
            handledByFolder = tryFoldIntoFolder(cellLayout, item, maskFolder);
        }

        if (!handledByFolder) {
            // lock hides the new view and later starts Launcher.createDropAnimation on it.
            if (lock) {
                newView.setVisibility(View.INVISIBLE);
            }

            cellLayout.addView(newView, insertFirst ? 0 : -1);
            newView.setHapticFeedbackEnabled(false);
            newView.setOnLongClickListener(longClickListener);
            if (newView instanceof DropTarget) {
                dragController.addDropTarget((DropTarget) newView);
            }
            // Placed as a single cell whatever the item's span.
            cellPosition = computeDropCell(insertX, insertY, 1, 1, newView, cellLayout, cellPosition);
            cellLayout.moveChildToCell(newView, cellPosition);
            CellLayoutParams lp = (CellLayoutParams) newView.getLayoutParams();
            cellLayout.requestLayout();
            if (lock) {
                newView.startAnimation(Launcher.createDropAnimation(newView));
            }
            // needInfo is true for drops carrying container -200.
            animateDropView(newView, dragView, container == -200L);

            // Type 20 saves the new FolderInfo with its contents and registers it in
            // Launcher.folderInfos and the model's folderById; types 10 and 40 save and register
            // updateInfo; all others save item itself.
            if (item.itemType == 20) {
                LauncherModel
                        .addItemToWorkspace(launcher, folderInfo,
                                -100L, whichScreen, lp.cellX,
                                lp.cellY);
                LauncherModel.saveFolderContents(launcher, (int) folderInfo.id, folderInfo);
                launcher.onFolderAdded(folderInfo);
                Launcher.folderInfos.put(folderInfo.id,
                        folderInfo);
                launcher.model.folderById.put(folderInfo.id,
                        folderInfo);
            } else if (item.itemType == 10
                    || item.itemType == 40) {
                LauncherModel.addItemToWorkspace(launcher, updateInfo,
                        -100L, whichScreen, lp.cellX, lp.cellY);
                Launcher.folderInfos.put(updateInfo.id, updateInfo);
            } else if (item.itemType == 1004) {
                ShortcutInfo featureAppInfo = (ShortcutInfo) item;
                LauncherModel
                        .addItemToWorkspace(launcher, item,
                                -100L, whichScreen, lp.cellX,
                                lp.cellY);
            } else {
                LauncherModel.addItemToWorkspace(launcher, item,
                        -100L, whichScreen, lp.cellX,
                        lp.cellY);
            }

            if (item instanceof ShortcutInfo) {
                launcher.onShortcutAdded((ShortcutInfo) item);
            }
            // After a type 20 folder the shared IconCache is flushed.
            switch (item.itemType) {
                case 20:
                    IconCache.getInstance(getContext()).flush();
                    break;
            }

        }
    }

    /**
     * Replaces targetView with a new folder at its cell, holding the target's item first and the
     * dropped item second. Returns false and changes nothing unless both are ShortcutInfo items
     * and the target's stored screen is this layout's index.
     */
    private boolean tryFoldIntoFolder(CellLayout cellLayout, Object item, View targetView) {
        boolean folded = false;
        if (item instanceof ShortcutInfo && targetView.getTag() instanceof ShortcutInfo) {
            ShortcutInfo itemInfo = (ShortcutInfo) item;
            ShortcutInfo maskInfo = (ShortcutInfo) targetView.getTag();
            if (maskInfo.screen == indexOfChild(cellLayout)) {
                cellLayout.removeView(targetView);
                CellContextInfo hitInfo = new CellContextInfo();
                hitInfo.cellX = maskInfo.cellX;
                hitInfo.cellY = maskInfo.cellY;
                hitInfo.spanX = 1;
                hitInfo.spanY = 1;
                DXFolderIcon newFolder = launcher.addFolder(false, hitInfo);
                newFolder.addItem(maskInfo, false);
                newFolder.addItem(itemInfo, true);
                requestLayout();
                invalidate();
                folded = true;
                if (LauncherConfig2.statsEnabled) {
                    StatLogger.logEvent(304, "");
                }
            }
        }
        return folded;
    }

    /**
     * Returns the cell layout a drop lands on.
     */
    private CellLayout getDropCellLayout() {
        // Mid-scroll the drop lands on the page being scrolled to.
        int whichScreen = scroller.isFinished() ? currentScreen : targetScreen;
        CellLayout layout = (CellLayout) getChildAt(whichScreen);
        return layout;
    }

    /**
     * An invisible workspace and a showing folder mask both accept. From DXDrawerHome it searches
     * pages from the shown one onward for room, switches there, and adds a page at the end if none
     * has room. An open folder refuses. Otherwise the cached vacancy map decides, with an
     * out-of-space toast on refusal.
     */
    @Override
    public boolean acceptDrop(final DragSource source, int x, int y, int xOffset, int yOffset,
                              DragView dragView, Object dragInfo) {
        boolean accepted;
        if (getVisibility() != View.VISIBLE) {
            return true;
        }
        if (this.handledByFolder) {
            return true;
        }
        CellContextInfo ci = this.dragCellInfo;
        int spanX = ci == null ? 1 : ci.spanX;
        int spanY = ci == null ? 1 : ci.spanY;
        // computeRectangles ignores the dragged view, so its own cell counts as free. Example: 5
        // pages, page 2 shown, pages 2 to 4 full: a page is added at index 5 and tried, unless 9
        // pages already exist.
        if (source instanceof DXDrawerHome) {
            View child = ci == null ? null : ci.view;
            int count = getChildCount();
            for (int i = currentScreen; i < count; ++i) {
                CellLayout layout = (CellLayout) getChildAt(i);
                hitInfo = layout.computeRectangles(null, child);
                if (hitInfo.findCellClearing(dropLocation, spanX, spanY, false)) {
                    setCurrentScreen(i);
                    return true;
                }
            }
            if (addScreen()) {
                hitInfo = ((CellLayout) getChildAt(count)).computeRectangles(null, child);
                if (hitInfo.findCellClearing(dropLocation, spanX, spanY, false)) {
                    setCurrentScreen(count);
                    return true;
                }
            }
            return false;
        }
        if (this.getOpenFolder2() != null) {
            return false;
        }

        CellLayout layout = this.getDropCellLayout();
        // Built once and kept until cancelPendingFolderOpen clears it on enter, exit or drop.
        if (this.hitInfo == null) {
            View child = ci == null ? null : ci.view;

            this.hitInfo = layout.computeRectangles(null, child);
        }
        accepted = this.hitInfo.findCellClearing(dropLocation, spanX, spanY, false);

        if (!accepted) {
            ToastUtil.showToastResource(launcher, R.string.out_of_space, Toast.LENGTH_SHORT);
        }
        return accepted;
    }

    /**
     * x and y are the drop point in the layout's pixels; the nearest vacant area of the span is
     * written into result.
     */
    private int[] computeDropCell(int x, int y, int spanX, int spanY, View dragView,
                                  CellLayout cellLayout, int result[]) {
        if (hitInfo == null) {
            hitInfo = cellLayout.computeRectangles(null, dragView);
        }
        return cellLayout.findNearestVacantArea(x, y, spanX, spanY, hitInfo, result);
    }

    /** Moves to whichScreen in duration ms (the previews' snap); settle lets the page overshoot and settle. */
    public void snapToScreen(int whichScreen, boolean settle, int duration) {
        snapToScreen(whichScreen, 0, settle, duration);
    }

    /** The page's first free cell for item, or null when the page has none. */
    int[] findCellOnScreen(int screen, ItemInfo item) {
        // null when the child at screen is not a CellLayout; the map is computed with no view
        // ignored.
        View page = getChildAt(screen);
        CellContextInfo vacant = page instanceof CellLayout ? ((CellLayout) page).computeRectangles(null, null) : null;
        int[] xy = new int[2];
        return vacant != null && vacant.findCellClearing(xy, item.spanX, item.spanY, false) ? xy : null;
    }

    /** A desktop item dragged onto the preview of screen moves to that page's first free cell. */
    public void dropByPreviewInternal(Object dragInfo, int screen) {
        // Needs a drag that began on this workspace and room on the target page; otherwise nothing
        // happens.
        View cell = dragCellInfo == null ? null : dragCellInfo.view;
        int[] xy = dragInfo instanceof ItemInfo ? findCellOnScreen(screen, (ItemInfo) dragInfo) : null;
        if (cell == null || xy == null) {
            return;
        }
        ItemInfo item = (ItemInfo) dragInfo;
        // The view is detached from its old page before addItemToScreen adds it to the new one.
        if (cell.getParent() instanceof ViewGroup) {
            ((ViewGroup) cell.getParent()).removeView(cell);
        }
        addItemToScreen(cell, screen, xy[0], xy[1], item.spanX, item.spanY);
        LauncherModel.moveItemInDatabase(launcher, item, -100L, screen, xy[0], xy[1]);
    }

    /** An app or shortcut dragged from the drawer or dock onto the preview of screen is added there. */
    public void dropByPreviewExternal(DragSource source, Object dragInfo, int screen) {
        // An AppInfo is turned into a shortcut and a ShortcutInfo copied; other items are ignored.
        // The new single-cell shortcut is added to the database rather than moved.
        ShortcutInfo info = dragInfo instanceof AppInfo ? ((AppInfo) dragInfo).toShortcutInfo()
                : dragInfo instanceof ShortcutInfo ? new ShortcutInfo((ShortcutInfo) dragInfo) : null;
        int[] xy = info == null ? null : findCellOnScreen(screen, info);
        if (xy == null) {
            return;
        }
        CellLayout layout = (CellLayout) getChildAt(screen);
        addItemToScreen(launcher.createShortcut(layout, info), screen, xy[0], xy[1], 1, 1);
        LauncherModel.addItemToDatabase(launcher, info, -100L, screen, xy[0], xy[1], false);
    }

    /** Takes the cell an item was taken from on the page shown, for the launcher to add it back there. */
    public void applyCellPosition(int cellX, int cellY) {
        launcher.moveToCell(cellX, cellY);
    }

    /**
     * Must run before the workspace is used, since initScreens reads preferences and installs
     * listeners through the launcher.
     */
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        initScreens();
        initScreens();
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    /**
     * On success to another target the dragged view leaves its page and its drop target
     * registration. On failure it is unlocked, shifted icons snap back, and it is put back on its
     * own page, animated only when that page is the one shown. The dock and the drag fields are
     * reset in both cases.
     */
    @Override
    public void onDropCompleted(View target, boolean success) {
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "onDropCompleted" + ",success=" + success + ",mDragInfo=" + dragCellInfo
                    + ",mDragInfo.screen=" + dragCellInfo.screen + ",mCurrentScreen=," + currentScreen);
        }
        cancelPendingFolderOpen();
        handler.removeMessages(0);
        if (success) {
            if (target != this && this.dragCellInfo != null) {
                // When item drop in another workspace's screen, remove the
                // moved view from the prev screen.
                removeMovedViewFromScreen();

                if (this.dragCellInfo.view instanceof DropTarget) {
                    dragController
                            .removeDropTarget((DropTarget) this.dragCellInfo.view);
                }
                if (launcher.editState == 0) {
                    launcher.resetDragState();
                }
            }
        } else if (this.dragCellInfo != null) {
            CellLayout cellLayout = (CellLayout) getChildAt(this.dragCellInfo.screen);
            cellLayout.unlockChild(this.dragCellInfo.view);
            recoverMovedViews(currentScreen);
            finishDragView(currentScreen == this.dragCellInfo.screen);
            hideMaskFolder();
        }
        launcher.dockbar.onDragFinish();
        dragCellInfo = null;
        dragLeft = false;

    }

    /**
     * Removes the dragged view from the page it was lifted from if it is still there; does nothing
     * without a drag.
     */
    public void removeMovedViewFromScreen() {
        if (this.dragCellInfo != null) {
            View child = this.dragCellInfo.view;
            CellLayout cellLayout = (CellLayout) getChildAt(this.dragCellInfo.screen);
            if (null != cellLayout && cellLayout.indexOfChild(child) >= 0) {
                cellLayout.removeView(child);
            }
        }
    }

    /**
     * Builds and adds the view for an item on its stored page and cell; unlike the drop path
     * nothing is written to the database.
     */
    public View createViewForItem(ItemInfo item) {
        CellLayout cellLayout = (CellLayout) getChildAt(item.screen);
        View newView;
        switch (item.itemType) {
            case 0:
            case 1:
                newView = launcher.createShortcut(cellLayout, (ShortcutInfo) item);
                break;
            case 2:
                newView = DXFolderIcon.createFolderIcon(launcher, this, cellLayout, (FolderInfo) item);
                break;

            case 3:
                newView = DXLiveFolderIcon.createLiveFolderIcon(launcher, this, cellLayout,
                        (LiveFolderInfo) item);
                break;
            case 10:
                DrawerItemInfo firstInfo = (DrawerItemInfo) item;
                newView = DXRecentInstallFolderIcon.createRecentInstallFolderIcon(launcher, this, cellLayout,
                        firstInfo);
                break;
            case 20:
                DrawerFolderInfo firstChat = (DrawerFolderInfo) item;
                ArrayList apps = (ArrayList) firstChat.items.clone();
                int len = apps.size();
                for (int i = 0; i < len; i++) {
                    ShortcutInfo info = (ShortcutInfo) apps.get(i);
                    if (info.id == -10) {
                        apps.remove(i);
                        break;
                    }
                }
                FolderInfo folderInfo = new FolderInfo();
                folderInfo.contents = apps;
                folderInfo.title = firstChat.title;
                newView = DXFolderIcon.createFolderIcon(launcher, this, cellLayout, folderInfo);
                break;
            case 40:
                DrawerItemInfo updateInfo = (DrawerItemInfo) item;
                newView = UpdatePromptFolderIcon.createIcon(launcher, this, cellLayout,
                        updateInfo);
                break;
            case 1004:
                // For special featured application like feedback.
                ShortcutInfo featureAppInfo = (ShortcutInfo) item;
                newView = launcher.createFeaturedShortcut(cellLayout, featureAppInfo);
                break;
            default:
                throw new IllegalStateException("Unknown item type: " + item.itemType);
        }

        CellLayoutParams lp = (CellLayoutParams) newView.getLayoutParams();
        lp.cellX = item.cellX;
        lp.cellY = item.cellY;
        // Span is forced to 1 by 1 whatever item.spanX and item.spanY hold.
        lp.spanX = 1;
        lp.spanY = 1;
        lp.locked = false;
        lp.needsDrop = true;

        newView.setLayoutParams(lp);
        cellLayout.addView(newView);
        requestLayout();
        invalidate();

        if (newView instanceof DropTarget) {
            dragController.addDropTarget((DropTarget) newView);
        }
        return newView;
    }

    /**
     * Puts the dragged view back without animation.
     */
    void restoreDragView() {
        finishDragView(false);
    }


    /**
     * Detaches the dragged view, then re-adds it to its original page when it has no parent, so it
     * ends there whichever page held it; needs dragCellInfo set. In edit state 0 its edit marks
     * are hidden again.
     */
    void finishDragView(boolean needAnima) {
        removeMovedViewFromScreen();
        CellLayout cellLayout = (CellLayout) getChildAt(dragCellInfo.screen);
        View v = dragCellInfo.view;
        if (v.getParent() == null) {
            cellLayout.addView(v);
            cellLayout.requestLayout();
        }
        if (needAnima) {
            animateDropView(v, dragController.getDragView(), false);
        }
        if (launcher.editState == 0) {
            if (v instanceof DXShortCut) {
                ((DXShortCut) v).setLeftTopVisible(View.GONE);
            } else if (v instanceof DXFolderIcon) {
                ((DXFolderIcon) v).setLeftTopVisible(View.GONE);
            } else if (v instanceof WidgetViewBase) {
                ((WidgetViewBase) v).setLeftTopVisible(View.GONE);
            } else if (v instanceof DXExtraWidgetView) {
                ((DXExtraWidgetView) v).btnZoomWidget.setVisibility(View.GONE);
                ((DXExtraWidgetView) v).setLeftTopVisible(View.GONE);
            }
        }
        dragLeft = false;
    }

    /**
     * Only queues work when movedViews holds something.
     */
    private void scheduleMovedViewsUpdate() {
        // Update the moved items in the database
        if (movedViews.size() > 0) {
            TaskExecutor.execute(new MovedViewsUpdater(this));
        }
    }

    /**
     * Clears each view's first-shift tag and writes its item, whose cells moveViews already
     * updated, then empties the list, all under the list's lock.
     */
    protected void updateMovedViewsInDatabase() {

        synchronized (movedViews) {
            int count = movedViews.size();
            if (ServerEnvironment.debugEnabled) {
                Log.i(TAG, "updateMovedViewsDatabaseThread,count=" + count);
            }
            View v;
            ItemInfo item;
            for (int i = 0; i < count; i++) {
                v = (View) movedViews.get(i);
                v.setTag(drawerKey, null);
                item = (ItemInfo) ((View) movedViews.get(i)).getTag();
                LauncherModel.updateItemInDatabase(launcher, item);
            }
            movedViews.clear();
        }
    }

    /**
     * While a scroll runs it steps from targetScreen, so quick presses add up. At page 0 it wraps
     * to the last page only when loop scrolling is on, using the immediate variant. Example: 5
     * pages at page 0 snaps to 4. Any folder mask is hidden afterwards.
     */
    public void scrollToPrevious() {
        cancelPendingFolderOpen();
        boolean canScrollLoop = AppPrefs.isLoopScrollEnabled(launcher);
        if (scroller.isFinished()) {
            if (currentScreen > 0) {
                snapToScreen(currentScreen - 1);
            } else {
                if (canScrollLoop) {
                    snapToScreen(getChildCount() - 1, 0, false, -1, true);
                }
            }
        } else {
            if (targetScreen > 0) {
                snapToScreen(targetScreen - 1);
            } else {
                if (canScrollLoop) {
                    snapToScreen(getChildCount() - 1, 0, false, -1, true);
                }
            }
        }
        hideMaskFolder();
    }

    /**
     * Mirror of scrollToPrevious: past the last page it wraps to 0 when loop scrolling is on.
     */
    public void scrollToNext() {
        cancelPendingFolderOpen();
        boolean canScrollLoop = AppPrefs.isLoopScrollEnabled(launcher);
        if (scroller.isFinished()) {
            if (currentScreen < getChildCount() - 1) {
                snapToScreen(currentScreen + 1);
            } else {
                if (canScrollLoop) {
                    snapToScreen(0, 0, false, -1, true);
                }
            }
        } else {
            if (targetScreen < getChildCount() - 1) {
                snapToScreen(targetScreen + 1);
            } else {
                if (canScrollLoop) {
                    snapToScreen(0, 0, false, -1, true);
                }
            }
        }
        hideMaskFolder();
    }

    /**
     * Index of the page that is v's direct parent; -1 for null or a view not directly on a page.
     */
    public int indexOfScreen(View v) {
        if (v == null) {
            return -1;
        }
        int index = -1;
        ViewParent parent = v.getParent();
        final int N = getChildCount();
        for (int i = 0; i < N; ++i) {
            if (parent == getChildAt(i)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public Folder findFolderByInfo(Object tag) {
        final int N = getChildCount();
        for (int i = 0; i < N; i++) {
            CellLayout cellLayout = (CellLayout) getChildAt(i);
            final int N2 = cellLayout.getChildCount();
            for (int j = 0; j < N2; j++) {
                View child = cellLayout.getChildAt(j);
                CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
                if (child instanceof Folder) {
                    Folder folder = (Folder) child;
                    // Compares by identity with the folder's info.
                    if (folder.getInfo() == tag) {
                        return folder;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Identity match on the tag across all pages; the first hit wins and null means none.
     */
    public View findViewByTag(Object tag) {
        final int N = getChildCount();
        for (int i = 0; i < N; i++) {
            CellLayout cellLayout = (CellLayout) getChildAt(i);
            final int N2 = cellLayout.getChildCount();
            for (int j = 0; j < N2; j++) {
                final View child = cellLayout.getChildAt(j);
                if (child.getTag() == tag) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Check whether remove shortcuts belonged to the given applications.
     */
    public void removeAppShortcuts(ArrayList apps) {
        // Collects the package names of apps, then posts one RemovePackageItemsRunnable per page;
        // the removal happens when those run, not in this call.
        final int N = getChildCount();
        final PackageManager pm = getContext().getPackageManager();
        AppWidgetManager widgets = AppWidgetManager.getInstance(getContext());

        HashSet packageNames = new HashSet();
        final int appCount = apps.size();
        for (int k = 0; k < appCount; k++) {
            AppInfo appInfo = (AppInfo) apps.get(k);
            packageNames.add(appInfo.componentName.getPackageName());
        }

        for (int i = 0; i < N; i++) {
            final CellLayout cellLayout = (CellLayout) getChildAt(i);
            post(new RemovePackageItemsRunnable(this, cellLayout, packageNames, pm));
        }
    }

    /**
     * Update items to be consistent with installed applications.
     */
    public void updateShortcuts(ArrayList apps) {
        // Type 0 shortcuts whose component matches an app get fresh icons. Type 1003 items with a
        // match become type 0 with the app's title and icon and are reported to ComponentStat.
        // Launcher.hasVirtualCellApp ends true when any type 1003 item found no match.
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "begin updateShortcuts sHasVirtualCellApp=" + Launcher.hasVirtualCellApp
                    + ",apps.size()=" + apps.size());
        }
        final PackageManager pm = launcher.getPackageManager();
        final int N = getChildCount();
        boolean hasVirtualIcon = false;
        for (int i = 0; i < N; i++) {
            CellLayout cl = (CellLayout) getChildAt(i);
            int j = 0;
            int childCount = cl.getChildCount();
            while (j < childCount) {
                View v = cl.getChildAt(j);
                Object tag = v.getTag();
                if (tag instanceof ShortcutInfo) {
                    ShortcutInfo info = (ShortcutInfo) tag;
                    final Intent intent = info.intent;
                    final ComponentName name = intent.getComponent();
                    // Shortcuts without a component are skipped.
                    if (info.itemType == 0 && name != null) {
                        final int appCount = apps.size();
                        for (int k = 0; k < appCount; k++) {
                            AppInfo app = (AppInfo) apps.get(k);
                            if (app.componentName.equals(name)) {
                                info.setIcon(appComparator
                                        .getIcon(info.intent));
                                ((DXShortCut) v)
                                        .setIcon(new IconDrawable(
                                                info.getIcon(appComparator)));
                            }
                        }
                    } else if (info.itemType == 1003) {
                        // DX application: look for the installed app with the same component.
                        if (ServerEnvironment.debugEnabled) {
                            Log.e(TAG, "updateShortcuts ITEM_TYPE_DX_APPLICATION, info="
                                    + info);
                        }
                        boolean appExist = false;
                        final int appCount = apps.size();
                        for (int k = 0; k < appCount; k++) {
                            AppInfo app = (AppInfo) apps.get(k);
                            if (ServerEnvironment.debugEnabled) {
                                Log.i(TAG, "updateShortcuts app=" + app.componentName + ",info.title="
                                        + info.title + ",app.title=" + app.title);
                            }
                            if (app.componentName.equals(name)) {
                                info.itemType = 0;
                                info.setIcon(appComparator
                                        .getIcon(info.intent));
                                ((DXShortCut) v)
                                        .setIcon(new IconDrawable(
                                                info.getIcon(appComparator)));
                                ((DXShortCut) v).setTitle(app.title);
                                info.title = app.title;
                                ComponentStat.reportAppPlaced(getContext(),
                                        name.getPackageName(), name.getClassName(), info.screen,
                                        info.cellX, info.cellY);
                                appExist = true;
                            }
                        }
                        if (!appExist) {
                            hasVirtualIcon = true;
                        }
                    }
                }
                j++;
            }
        }
        // Recomputed over all pages on each call, so resolving the last unmatched item clears the
        // flag on the next run.
        Launcher.hasVirtualCellApp = hasVirtualIcon;
    }

    /**
     * Animated snap or direct switch to the home page, then focus moves to that page.
     */
    public void goToDefaultScreen(boolean useAnima) {
        if (useAnima) {
            snapToScreen(AppPrefs.getHomeScreen(launcher));
        } else {
            setCurrentScreen(AppPrefs.getHomeScreen(launcher));
        }

        getChildAt(AppPrefs.getHomeScreen(launcher)).requestFocus();
    }

    /**
     * Both drawables take the page index as their level.
     */
    public void setIndicators(Drawable mask, Drawable startContainer) {
        mask.setLevel(currentScreen);
        startContainer.setLevel(currentScreen);
    }

    DXScreenIndicator screenIndicator;
    DrawerPreferences preferences;

    /**
     * Equal to the child count, since every child is a page.
     */
    @Override
    public int getScreenCount() {
        return getChildCount();
    }

    public void setScreenIndicator(DXScreenIndicator screenIndicator) {
        this.screenIndicator = screenIndicator;
    }

    /**
     * Enters the edit look: one widget's EditText, found through ViewRegistry by widget id when
     * the package matches, is disabled, and edit marks and zoom buttons appear on every item of
     * every page.
     */
    public void showEditIndicators(Object tag) {
        if (null != tag && tag instanceof DXLauncherAppWidgetInfo) {
            DXLauncherAppWidgetInfo info = (DXLauncherAppWidgetInfo) tag;
            if ("com.daldato.qqweatherwidget".equals(info.packageName)) {
                View v = ViewRegistry.find(info.appWidgetId);
                if (v != null && v instanceof EditText) {
                    ((EditText) v).setEnabled(false);
                }
            }
        }
        final int cc = getChildCount();
        for (int i = 0; i < cc; i++) {
            CellLayout cl = (CellLayout) getChildAt(i);
            final int ccl = cl.getChildCount();
            for (int j = 0; j < ccl; j++) {
                final View c = cl.getChildAt(j);
                if (c instanceof DXShortCut) {
                    ((DXShortCut) c).setLeftTopVisible(View.VISIBLE);
                } else if (c instanceof DXFolderIcon) {
                    ((DXFolderIcon) c).setLeftTopVisible(View.VISIBLE);
                } else if (c instanceof WidgetViewBase) {
                    // Show border and scale it.
                    ((WidgetViewBase) c).setLeftTopVisible(View.VISIBLE);
                    ((WidgetViewBase) c).setBtnZoomWidgetVisibility(View.VISIBLE);
                } else if (c instanceof DXExtraWidgetView) {
                    // 显示
                    ((DXExtraWidgetView) c).btnZoomWidget.setVisibility(View.VISIBLE);
                    ((DXExtraWidgetView) c).leftTopView.setVisibility(View.VISIBLE);
                    ((DXExtraWidgetView) c).setLeftTopVisible(View.VISIBLE);
                }
            }
        }
        if (LauncherConfig2.statsEnabled) {
            StatLogger.logEvent(302, "");
        }
    }

    /**
     * Reverse of showEditIndicators: the EditText is enabled again and the marks and zoom buttons
     * are hidden.
     */
    public void hideEditIndicators(Object tag) {
        if (null != tag && tag instanceof DXLauncherAppWidgetInfo) {
            DXLauncherAppWidgetInfo info = (DXLauncherAppWidgetInfo) tag;
            if ("com.daldato.qqweatherwidget".equals(info.packageName)) {
                View v = ViewRegistry.find(info.appWidgetId);
                if (v != null && v instanceof EditText) {
                    ((EditText) v).setEnabled(true);
                }
            }
        }
        final int cc = getChildCount();
        for (int i = 0; i < cc; i++) {
            CellLayout cl = (CellLayout) getChildAt(i);
            final int ccl = cl.getChildCount();
            for (int j = 0; j < ccl; j++) {
                final View c = cl.getChildAt(j);
                if (c instanceof DXShortCut) {
                    ((DXShortCut) c).setLeftTopVisible(View.GONE);
                } else if (c instanceof DXFolderIcon) {
                    ((DXFolderIcon) c).setLeftTopVisible(View.GONE);
                } else if (c instanceof WidgetViewBase) {
                    ((WidgetViewBase) c).setLeftTopVisible(View.GONE);
                    ((WidgetViewBase) c).setBtnZoomWidgetVisibility(View.GONE);
                } else if (c instanceof DXExtraWidgetView) {
                    ((DXExtraWidgetView) c).btnZoomWidget.setVisibility(View.GONE);
                    ((DXExtraWidgetView) c).leftTopView.setVisibility(View.GONE);
                    ((DXExtraWidgetView) c).setLeftTopVisible(View.GONE);
                }
            }
        }
        if (LauncherConfig2.statsEnabled) {
            StatLogger.logEvent(303, "");
        }
    }

    /**
     * Only modes 0 and 1 toggle the marks, but any new value is stored; repeating the current mode
     * does nothing.
     */
    public void setMode(int mode, Object source) {
        if (mode != displayMode) {
            if (mode == 0) {
                hideEditIndicators(source);
            } else if (mode == 1) {
                showEditIndicators(source);
            }
            displayMode = mode;
        }
    }

    /**
     * Drops queued hover work, hides the mask and animates shifted icons back; dragLeft tells
     * onDragEnter that a return belongs to the same drag.
     */
    @Override
    public void onDragLeave(DragSource source, int x, int y, int xOffset, int yOffset,
                            DragView dragView, Object dragInfo) {
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "before onDragLeave,mMovedViews.size()=" + movedViews.size()
                    + ",mCellLocLast[0]=" + cellLocLast[0] + ",mCellLocLast[1]="
                    + cellLocLast[1] + ",mCellLocCurrent[0]=" + cellLocCurrent[0]
                    + ",mCellLocCurrent[1]=" + cellLocCurrent[1] + ",mCurrentScreen=" + currentScreen
                    + ",mDragLastScreen=" + dragLastScreen);
        }
        handler.removeMessages(0);
        hideMaskFolder();
        recoverDraggedIcons();
        dragLeft = true;
    }

    /**
     * Whether the dragged image overlaps r (screen coordinates): a folder icon takes a drop as
     * soon as the image touches it.
     */
    public static boolean isDragViewOver(Rect r, DragView dragView) {
        int[] loc = new int[2];
        dragView.getLocationOnScreen(loc);
        return Rect.intersects(r, new Rect(loc[0], loc[1], loc[0] + dragView.getWidth(),
                loc[1] + dragView.getHeight()));
    }

    /**
     * Full cancel for a drag from this workspace: shifted icons snap back, the dragged view is put
     * back without animation and the mask hidden. With no such drag only the dock is told.
     */
    public void cancelDrag() {
        launcher.dockbar.onDragFinish();
        if (this.dragCellInfo != null) {
            handler.removeMessages(0);
            recoverMovedViews(currentScreen);
            restoreDragView();
            hideMaskFolder();
            this.dragCellInfo = null;
            dragLeft = false;
        }
    }

    /**
     * Lighter cancel for pause: queued work dropped, mask hidden, first-shift tags cleared, but
     * views are not moved back.
     */
    public void cancelDragOnPause() {
        handler.removeMessages(0);
        hideMaskFolder();
        clearMovedViewKeys(currentScreen);
        this.dragCellInfo = null;
        dragLeft = false;
    }

    /**
     * Like cancelDragOnPause without clearing the tags.
     */
    public void cancelDragOnStop() {
        handler.removeMessages(0);
        hideMaskFolder();
        this.dragCellInfo = null;
        dragLeft = false;
    }

    /**
     * Reloads the effect from the preferences; setEffectType acts only if it changed.
     */
    public void onStartDragMode() {
        if (ServerEnvironment.debugEnabled) {
            Log.d(TAG, "onStart");
        }
        loadCurrentTheme();

    }

    public void onResume() {
    }

    /**
     * Only a change takes effect. Order: static transforms for the workspace and each page, then
     * updateScreenBackground picks themeId, then updateScroller reads that id through
     * getCurrentScreen, then the launcher is told.
     */
    private void setEffectType(int type) {
        if (type != effectType) {
            effectType = type;
            if (type != 0) {
                setStaticTransformationsEnabled(true);
                for (int i = 0; i < getScreenCount(); i++) {
                    ((CellLayout) getChildAt(i)).setStaticTransformationsEnabled(true);
                }
            } else {
                setStaticTransformationsEnabled(false);
                for (int i = 0; i < getScreenCount(); i++) {
                    ((CellLayout) getChildAt(i)).setStaticTransformationsEnabled(false);
                }
            }
            updateScreenBackground();
            updateScroller();
            launcher.onEffectChanged(DXEffectFactory.getEffectByType(effectType));
        }
    }

    /**
     * Effect id in use: equal to effectType, or a random pick when effectType is negative.
     */
    private int themeId;

    protected void updateScreenBackground() {
        int lastThemeId = themeId;
        themeId = effectType;

        // A negative effect type picks a random id from DXEffectFactory, loaded once. Math.round((n -
        // 1) * random) favours the middle: with 5 ids, indices 0 and 4 each get 1/8 and 1 to 3
        // each 1/4. The list must not be empty.
        if (themeId < 0) {
            // Random case.
            if (null == themeIds) {
                // Lazy loading
                themeIds = DXEffectFactory.getEffectIds(mContext, 1);
            }

            int randomIndex = (int) Math.round((themeIds.size() - 1) * Math.random());

            themeId = (Integer) themeIds.get(randomIndex);
        }

        // Runs only when the previous id was 22 and the new one differs.
        if (lastThemeId == 22 && themeId != lastThemeId) {
            // Transparent
            int screenCount = getChildCount();
            for (int i = 0; i < screenCount; i++) {
                getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }

        // DXEffectFactory gets the current screen's measured size; the portrait subclass passes
        // matrixOnly.
        if (currentScreen >= 0 && currentScreen < getChildCount()) {
            boolean matrixOnly = (this instanceof DXPortWorkspace) ? true : false;

            DXEffectFactory.initRandoms(getChildAt(currentScreen).getMeasuredWidth(),
                    getChildAt(currentScreen).getMeasuredHeight(), matrixOnly);
        }
    }

    /**
     * Returns the effect id, not a page index; the page index is currentScreen. The effect lookups
     * in updateScroller, getChildStaticTransformation and drawChild go through here.
     */
    @Override
    public int getCurrentScreen() {
        return themeId;
    }

    /**
     * Matches the stored name against each effect's identify string; no match gives 0, no effect.
     */
    private void loadCurrentTheme() {
        String name = AppPrefs.getEffectName(getContext());
        Iterator iterator = DXEffectFactory.getAllEffects().iterator();
        int effectType = 0; // Fall back to 0 if no effect found.
        while (iterator.hasNext()) {
            DXEffectInfo transformer = (DXEffectInfo) iterator.next();
            if (transformer.identify.equals(name)) {
                effectType = transformer.type;
                break;
            }
        }
        setEffectType(effectType);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * Moves page from to index to in the view tree, then rewrites the stored pages of affected
     * items in the background.
     */
    public void moveScreen(int from, int to) {
        if (from == to) {
            return;
        }

        final CellLayout cellLayout = (CellLayout) getChildAt(from);
        removeViewAt(from);
        addView(cellLayout, to);
        requestLayout();
        invalidate();

        TaskExecutor.execute(new ScreenMoveTask(this, from, to));
    }

    /**
     * Rewrites the stored page of each item on the pages between from and to inclusive, since all
     * of them shifted. Example: moving 1 to 3 re-saves items on pages 1, 2 and 3. Folder views and
     * untagged children are skipped.
     */
    protected void updateItemScreens(final int from, final int to) {
        if (from == to) {
            return;
        }
        final int min, max;
        if (from < to) {
            min = from;
            max = to;
        } else {
            min = to;
            max = from;
        }
        for (int i = min, cc = max; i <= cc; ++i) {
            final CellLayout cl = (CellLayout) getChildAt(i);
            final int cc2 = cl.getChildCount();
            for (int j = 0; j < cc2; ++j) {
                final View v = cl.getChildAt(j);
                if (!(v instanceof Folder) && v.getTag() != null) {
                    CellLayoutParams lp = (CellLayoutParams) v.getLayoutParams();
                    LauncherModel.moveItemInDatabase(launcher, (ItemInfo) v.getTag(),
                            -100L, i, lp.cellX, lp.cellY);
                }
            }
        }
    }

    /**
     * Pushes msg to every shortcut found for the package and, when given, the class.
     */
    public void updateIconContent(String packageName, String className, String msg) {
        ArrayList shortCutViews = findShortcutViews(packageName, className);
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "workspace::updateIconByContent,shortCutViews.size()="
                    + shortCutViews.size() + ",packageName="
                    + packageName
                    + ",className=" + className + ",msg=" + msg);
        }
        final int size = shortCutViews.size();
        for (int j = 0; j < size; j++) {
            ((DXShortCut) shortCutViews.get(j)).updateByContent(msg);
        }
    }

    /**
     * 更新所有一键升级的图标
     */
    public void updateUpdatePromptBadges(int updateItemsNumber) {
        // The count goes to each type 40 shortcut as text and each icon is refreshed; these views
        // are cast to UpdatePromptFolderIcon.
        String msg = String.valueOf(updateItemsNumber);
        ArrayList shortCutViews = findShortcutsByType(40);
        final int size = shortCutViews.size();
        for (int j = 0; j < size; j++) {
            UpdatePromptFolderIcon icon = (UpdatePromptFolderIcon) shortCutViews.get(j);
            icon.updateByContent(msg);
            icon.refresh();
        }
    }

    /**
     * Returns none for a null package. Type 0 main-action shortcuts match by package and, when
     * given, class; the mms and contacts package names also match components that
     * launcher.isMmsComponent or isContactsComponent accept. Type 1 and 1004 shortcuts match only
     * fixed mms and contacts intents, 1004 also needing the matching iconKey.
     */
    private ArrayList findShortcutViews(String packageName, String className) {
        ArrayList shortCutViews = new ArrayList();
        if (packageName != null) {
            int countScreen = getChildCount();
            for (int i = 0; i < countScreen; i++) {
                CellLayout cellLayout = (CellLayout) getChildAt(i);
                int countCellLayout = cellLayout.getChildCount();
                for (int j = 0; j < countCellLayout; j++) {
                    View v = cellLayout.getChildAt(j);
                    Object tag = v.getTag();
                    if (tag instanceof ShortcutInfo) {
                        final ShortcutInfo info = (ShortcutInfo) tag;
                        final Intent intent = info.intent;
                        final ComponentName name;
                        if (info.itemType == 1004
                                || intent != null && intent.getComponent() != null) {
                            name = intent.getComponent();
                            if (info.itemType == 0
                                    && Intent.ACTION_MAIN.equals(intent.getAction())
                                    && name != null) {
                                if (packageName.equals(name.getPackageName())
                                        && (className == null
                                                || className.equals(name.getClassName()))) {
                                    shortCutViews.add((DXShortCut) v);
                                } else if ("com.android.mms".equals(packageName)
                                        && name != null) {
                                    if (launcher.isMmsComponent(name.getPackageName(),
                                            name.getClassName())) {
                                        shortCutViews.add((DXShortCut) v);
                                    }
                                } else if ("com.android.contacts".equals(packageName)
                                        && launcher.isContactsComponent(name.getPackageName(),
                                                name.getClassName())) {
                                    shortCutViews.add((DXShortCut) v);
                                }
                            } else if (info.itemType == 1) {
                                if ("com.android.mms".equals(packageName)
                                        && "com.android.mms.ui.ConversationList".equals(className)
                                        && Intent.ACTION_MAIN.equals(intent.getAction())
                                        && "vnd.android-dir/mms-sms".equals(intent.getType())) {
                                    shortCutViews.add((DXShortCut) v);
                                } else if ("com.android.contacts".equals(packageName)
                                        && "com.android.contacts.DialtactsActivity"
                                        .equals(className)
                                        && Intent.ACTION_DIAL.equals(intent.getAction())) {
                                    shortCutViews.add((DXShortCut) v);
                                }
                            } else if (info.itemType == 1004) {
                                if ("com.android.mms".equals(packageName)
                                        && "com.android.mms.ui.ConversationList".equals(className)
                                        && Intent.ACTION_MAIN.equals(intent.getAction())
                                        && info.iconKey != null
                                        && info.iconKey.equals("com_android_mms")
                                        && "vnd.android-dir/mms-sms".equals(intent.getType())) {
                                    shortCutViews.add((DXShortCut) v);
                                } else if ("com.android.contacts".equals(packageName)
                                        && "com.android.contacts.DialtactsActivity"
                                                .equals(className)
                                        && info.iconKey != null
                                        && info.iconKey.equals("com_android_contacts2")
                                        && Intent.ACTION_DIAL.equals(intent.getAction())) {
                                    shortCutViews.add((DXShortCut) v);
                                }
                            }
                        }
                    }
                }
            }
        }
        return shortCutViews;
    }

    /**
     * Only DXShortCut views whose ItemInfo tag has that type are returned.
     */
    public ArrayList findShortcutsByType(int type) {
        ArrayList shortCutViews = new ArrayList();
        int countScreen = getChildCount();
        for (int i = 0; i < countScreen; i++) {
            CellLayout cellLayout = (CellLayout) getChildAt(i);
            int countCellLayout = cellLayout.getChildCount();
            for (int j = 0; j < countCellLayout; j++) {
                View v = cellLayout.getChildAt(j);
                Object tag = v.getTag();
                if (tag != null && tag instanceof ItemInfo && v instanceof DXShortCut
                        && ((ItemInfo) tag).itemType == type) {
                    shortCutViews.add((DXShortCut) v);
                }
            }
        }
        return shortCutViews;
    }

    /**
     * Asks the active effect to fill t for child, passing the container height for DXPortWorkspace
     * and its width otherwise; with no effect nothing is transformed.
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        DXEffectInfo c = DXEffectFactory.getEffectByType(getCurrentScreen());
        float childCenter = getScreenOffset(child);
        boolean matrixOnly = (this instanceof DXPortWorkspace) ? true : false;
        boolean transformed = c != null ? c.getWorkspaceChildStaticTransformation(this, child, t, camera, childCenter, currentScreen,
                matrixOnly ? (float) launcher.screenContainer.getMeasuredHeight()
                        : launcher.screenContainer.getMeasuredWidth(), matrixOnly) : false;

        // While the child animates the transform changes each frame, so the child is invalidated
        // to be asked again.
        if (transformed && ViewAnimationHelper.isAnimationRunning(child)) {
            child.invalidate();
        }

        return transformed;
    }

    @Override
    public void drawBackground(Canvas canvas, int alpha, boolean slide) {
        launcher.drawBackground(canvas);
    }

    /**
     * Effects that draw from a cache get the child's drawing-cache bitmap with the canvas moved to
     * the child's top-left minus its scroll; finally restores the canvas even if the effect
     * throws. No bitmap, or an effect without cache use, falls back to normal drawing.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more;

        DXEffectInfo c = DXEffectFactory.getEffectByType(getCurrentScreen());
        if (c.usesDrawingCache()) {
            child.setWillNotCacheDrawing(false);
            child.setDrawingCacheEnabled(true);
            Bitmap b = child.getDrawingCache();
            if (b != null) {
                int left = child.getLeft();
                int top = child.getTop();
                int right = child.getRight();
                int bottom = child.getBottom();

                right -= left;
                bottom -= top;

                left -= child.getScrollX();
                top -= child.getScrollY();
                canvas.save();
                canvas.translate(left, top);
                try {
                    more = c.drawChild(this, child, canvas, b, getScreenOffset(child));
                } finally {
                    canvas.restore();
                }
            } else {
                more = super.drawChild(canvas, child, drawingTime);
            }
        } else {
            more = super.drawChild(canvas, child, drawingTime);
        }
        return more;
    }

    /**
     * Effects that split widgets need the per-cell parts in place before the scroll; if the
     * refresh from the last endScroll is still queued, the existing parts are reused and that
     * refresh cancelled.
     */
    @Override
    public void beginScroll() {
        if (getScrollEffect().splitsWidgets()) {
            if (widgetRefreshPending) {
                removeCallbacks(refreshTask);
            } else {
                buildWidgetParts();
            }
        }
        super.beginScroll();
    }

    // Splits every widget larger than one cell into one WidgetPartView per cell.
    private void buildWidgetParts() {
        // Every item spanning more than one cell, on every page, becomes one part per cell.
        // Example: a 2 by 2 item at (1, 1) gives single-cell parts at (1,1), (2,1), (1,2) and
        // (2,2), each owned by that page.
        int screens = getScreenCount();
        for (int i = 0; i < screens; i++) {
            final CellLayout cl = (CellLayout) getChildAt(i);
            int children = cl.getChildCount();
            for (int j = 0; j < children; j++) {
                View child = cl.getChildAt(j);

                ItemInfo info = (ItemInfo) child.getTag();
                if (info != null && (info.spanX > 1 || info.spanY > 1)) {
                    for (int y = 0; y < info.spanY; y++) {
                        for (int x = 0; x < info.spanX; x++) {
                            WidgetPartView wp = WidgetPartView.obtain();
                            int widgetPartCountX = info.cellX + x;
                            int widgetPartCountY = info.cellY + y;
                            wp.setOriginWidget(child, x, y, widgetPartCountX, widgetPartCountY);

                            CellLayoutParams lpT = (CellLayoutParams) wp
                                    .getLayoutParams();
                            if (lpT == null) {
                                lpT = new CellLayoutParams(widgetPartCountX,
                                        widgetPartCountY, 1, 1);
                                wp.setLayoutParams(lpT);
                            } else {
                                lpT.cellX = widgetPartCountX;
                                lpT.cellY = widgetPartCountY;
                            }

                            lpT.owner = cl;
                            wp.itemInfo.screen = i;
                            widgetParts.add(wp);
                        }
                    }
                }
            }
        }

        // Second pass, after all parts exist: each original is detached from its page and its
        // parts are added in its place.
        int size = widgetParts.size();
        for (int i = 0; i < size; i++) {
            WidgetPartView wp = (WidgetPartView) widgetParts.get(i);
            if (wp.sourceView.getParent() != null) {
                ((ViewGroup) wp.sourceView.getParent()).removeView(wp.sourceView);
            }

            CellLayout cl = ((CellLayoutParams) wp.getLayoutParams()).owner;
            cl.addView(wp);
        }
        // Hardware layers are applied only on the one device model setLayerTypeForScreens checks.
        setLayerTypeForScreens(View.LAYER_TYPE_HARDWARE);

    }

    /**
     * Puts the original widgets back and recycles the widget parts.
     */
    final void removeWidgetParts() {
        // An original with no window is re-added to the part's page with its own params before the
        // part is removed and recycled; the list is then cleared.
        int size = widgetParts.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                WidgetPartView wp = (WidgetPartView) widgetParts.get(i);
                if (wp.getParent() != null) {
                    CellLayout parent = (CellLayout) wp.getParent();
                    if (null != wp.sourceView) {
                        if (wp.sourceView.getWindowToken() == null) {
                            parent.addView(wp.sourceView, wp.sourceView.getLayoutParams());
                        }
                    }
                    parent.removeView(wp);
                    WidgetPartView.recycle(wp);
                }
            }
            widgetParts.clear();
        }
    }

    /**
     * Applies layerType to every item on every page, but only when Build.MODEL equals the model
     * string checked; a failure on one child is printed and the loop goes on.
     */
    final void setLayerTypeForScreens(int layerType) {
        if ("Galaxy Nexus".equals(Build.MODEL)) {
            int screenCount = getScreenCount();
            for (int i = 0; i < screenCount; i++) {
                CellLayout cl = (CellLayout) getChildAt(i);
                int children = cl.getChildCount();
                for (int j = 0; j < children; j++) {
                    View childAt = cl.getChildAt(j);
                    try {
                        childAt.setLayerType(layerType, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Parts are not removed at once: refreshTask runs 150 ms later, and a scroll starting in
     * between keeps them.
     */
    @Override
    public void endScroll() {
        widgetRefreshPending = true;
        postDelayed(refreshTask, 150);
        super.endScroll();
    }

    /**
     * Only the matching action acts: a widget host is added for the item and a background task
     * updates it.
     */
    private void updateWeatherWidget(final ItemInfo weatherInfo, String action) {
        if ("com.daldato.weather".equals(action)) {
            final WidgetHostInfo hostInfo = createWeatherInfo(getContext(), weatherInfo);
            launcher.addWidgetHost(hostInfo);
            TaskExecutor.execute(new WeatherWidgetUpdater(this, hostInfo));
        }
    }

    /**
     * Copies placement and container from the item into a new host info built with the value 11,
     * titled with the widget's app name string.
     */
    public static WidgetHostInfo createWeatherInfo(Context context, ItemInfo weatherInfo) {
        WidgetHostInfo hostInfo = new WidgetHostInfo(11, null);
        hostInfo.screen = weatherInfo.screen;
        hostInfo.cellX = weatherInfo.cellX;
        hostInfo.cellY = weatherInfo.cellY;
        hostInfo.spanX = weatherInfo.spanX;
        hostInfo.spanY = weatherInfo.spanY;
        hostInfo.title = context.getResources().getString(R.string.weatherclockwidget_app_name);
        hostInfo.container = weatherInfo.container;

        return hostInfo;
    }
}
