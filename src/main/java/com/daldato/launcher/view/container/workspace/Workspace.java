/*
 * Implements an abstract paged container whose pages are CellLayout grids of item views, used by
 * desk, drawer, dock bar and folder containers that are told apart by the containerId string.
 * Binding an item list first sizes the page count and grid. It then detaches the existing views so
 * they can be reused, and places each valid item through addItemToCell and addViewToCell. Scroll
 * hooks inherited from SmoothPagedView drive per-page alpha, the edge-page overscroll rotation,
 * outline fades, wallpaper offset syncing and tap forwarding, and the resume and pause callback
 * lists run when a page starts and stops moving. Page add, remove and reorder operations keep the
 * current page in range and hand item position updates and deletions to background tasks.
 * Subclasses supply the column and row counts given to new pages.
 */
package com.daldato.launcher.view.container.workspace;

import com.daldato.dxhome.R;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.daldato.launcher.exported.AppContext;
import com.daldato.launcher.exported.ParentContainer;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.WidgetModel;
import com.daldato.launcher.exported.CellLayoutItemController;
import com.daldato.launcher.exported.CellPositionComparator;
import com.daldato.launcher.exported.CompatFlags;
import com.daldato.launcher.exported.ContainerIds;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.DeleteItemsTask;
import com.daldato.launcher.exported.DragController;
import com.daldato.launcher.exported.DrawTracer;
import com.daldato.launcher.exported.DrawerSettings;
import com.daldato.launcher.exported.DragHost;
import com.daldato.launcher.exported.EffectConfig;
import com.daldato.launcher.exported.ItemDataManager;
import com.daldato.launcher.exported.ItemPosition;
import com.daldato.launcher.exported.LabeledIconView;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.MoveScreenTask;
import com.daldato.launcher.exported.OverScrollHelper;
import com.daldato.launcher.exported.PageTransitionHelper;
import com.daldato.launcher.exported.PostDrawTask;
import com.daldato.launcher.exported.ScaleInUpdateListener;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.ThreadChecker;
import com.daldato.launcher.exported.UpdatePageItemsTask;
import com.daldato.launcher.exported.ViewGeometry;
import com.nineoldandroids.view.ViewHelper;
import com.daldato.launcher.exported.WallpaperOffsets;
import com.daldato.launcher.exported.WallpaperRefreshTask;
import com.daldato.launcher.exported.WorkspaceCallback;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.WorkspaceState;
import com.daldato.launcher.view.container.celllayout.CellLayout;
import com.daldato.launcher.view.container.celllayout.CellLayout$LayoutParams;
import com.daldato.launcher.view.container.folder.FolderIconView;
import com.daldato.launcher.view.container.folder.user.UserFolderIconView;
import com.daldato.launcher.view.container.folder.user.UserFolderView;
import com.daldato.launcher.view.item.BubbleTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The workspace is a paged area with a finite number of screens. Each screen
 * is a {@link CellLayout} holding icons, folders or widgets.
 */
public abstract class Workspace extends SmoothPagedView implements View.OnTouchListener,
    ViewGroup.OnHierarchyChangeListener, ParentContainer {

    public static final boolean DEBUG = false;

    static Rect tempRect = null;
    static Rect tempRectOther = null;

    /**
     * Orders the ItemPosition records in rearrangeItems before they are refilled into the pages in
     * sequence.
     */
    public static final Comparator cellPositionComparator = new CellPositionComparator();

    /**
     * Receives every DragHost view added through addViewToCell as a drop target, so it must be
     * assigned before such a view is added.
     */
    DragController dragController;

    // TODO: to remove later, add this wrap to avoid current API change
    protected CellLayoutItemController cellLayoutItemController;

    /**
     * True while the edge page carries the overscroll camera distance and pivot set in
     * applyOverScrollTransform; cleared when both edge pages are reset.
     */
    private boolean overscrollTransformsSet;

    /**
     * Gates updatePageAlphas; while false, scrolling leaves the alpha of each page's items
     * untouched.
     */
    private boolean alphaTransitionEnabled;

    /**
     * One-shot task run and cleared in onPageEndMoving, so it is deferred until the next page
     * movement finishes.
     */
    private Runnable delayedResizeRunnable;

    private Runnable delayedRunnable;

    /**
     * Set at each page-move start when effects are enabled, from whether WallpaperManager reports
     * no wallpaper info.
     */
    private boolean hasNoWallpaperInfo;

    /**
     * Pixel threshold computed once in init as the screen width times computeScaleFactor.
     */
    private int snapThreshold;

    /**
     * Holds the state container handed to dispatchRestoreInstanceState instead of passing it on to
     * the pages.
     */
    private SparseArray savedChildStates;

    /**
     * Scroll position and page transform captured by setFinalScrollForPageChange before it resets
     * them.
     */
    private int scrollXBeforePageChange;

    public int screenMaxSize;

    public int smallModeScrollRange;

    OverScrollHelper overScrollHelper;

    private float savedRotationYBeforePageChange;
    private float savedTranslationXBeforePageChange;

    /**
     * Page transform saved by setFinalTransitionTransform just before it applies the final values.
     */
    private float savedScaleXForTransition;
    private float savedScaleYForTransition;
    private float savedRotationYForTransition;
    private float savedTranslationXForTransition;
    private float savedTranslationYForTransition;

    /**
     * Per-page final transform values indexed by page position; setFinalTransitionTransform reads
     * them only when finalScaleX is non-null.
     */
    private float[] finalTranslationX;
    private float[] finalTranslationY;
    private float[] finalScaleX;
    private float[] finalScaleY;
    private float[] finalRotationY;

    /**
     * A value above 0.5 lets isScrollAllowedForState return true even while dragging.
     */
    private float scrollProgress;

    /**
     * Drawn in onDraw behind the pages, but only when it is non-null, backgroundAlpha is above
     * zero and drawBackground is set.
     */
    private Drawable workspaceBackground;

    /**
     * Down position recorded in onInterceptTouchEvent and used as the origin of the move angle in
     * determineScrollingStart.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * Both animate the childrenOutlineAlpha property; each starter cancels both animators first,
     * so only one fade runs at a time.
     */
    private ObjectAnimator outlineFadeInAnimator;
    private ObjectAnimator outlineFadeOutAnimator;

    /**
     * Held only while attached to a window and cleared on detach.
     */
    private IBinder windowToken;

    DrawTracer tracer = new DrawTracer(this.getClass().getSimpleName());

    private int[] locationBuffer = new int[2];

    /**
     * Last amount given to setFadeForOverScroll; a nonzero value makes applyOverScrollTransform
     * reset the fade once overscroll ends.
     */
    private float overScrollFade = 0;

    /**
     * Only SMALL and SPRING_LOADED count as zoomed out for isSmallOrSpringLoaded, and page alpha
     * updates need NORMAL.
     */
    public WorkspaceState state = WorkspaceState.NORMAL; // this is for Launcher

    /**
     * While true, keyboard scrolling and outline fades are suppressed, and isScrollAllowed returns
     * true.
     */
    public boolean isDragging = false;

    public boolean isDisabledScroll = false;

    boolean isAlphaFixed = false;
    boolean allowEdgeScroll = true;
    /**
     * Set in onLayout on the first layout when currentPage indexes an existing page.
     */
    boolean pendingCurrentPageInit = false;

    /**
     * Display size in pixels captured in init.
     */
    protected Point screenSize = new Point();

    /**
     * Ratio of a page's offset at scale 1 to its offset at the current scale factor, kept by
     * updatePageScaleRatio.
     */
    private float pageScaleRatio = 1.0f;

    private final ArrayList pendingViewsList = new ArrayList<>();

    boolean drawBackground = true;

    /**
     * Range 0 to 1; onDraw scales it to a 0 to 255 drawable alpha.
     */
    private float backgroundAlpha = 0;

    /**
     * Reused buffer for the view's on-screen location in sendWallpaperTap.
     */
    private int[] locationOnScreen = new int[2];

    /**
     * Scratch inverse matrix shared by the point-mapping methods whenever they are called with a
     * null matrix, so its contents are replaced on each such call.
     */
    public Matrix inverseMatrix = new Matrix();

    /**
     * Backing value of the property animated by the outline animators; it is pushed to every
     * page's background alpha.
     */
    private float childrenOutlineAlpha = 0;

    /**
     * Gates wallpaper offset syncing, the page-count and size notifications, and wallpaper tap
     * commands.
     */
    private boolean wallpaperActionsEnabled = false;

    protected boolean allowScroll = true;

    /**
     * Posted to the message queue after every onDraw.
     */
    private final Runnable postDrawRunnable = new PostDrawTask(this);

    /**
     * Selects the label styling and the screen index checks; the shown code compares it with
     * workspace, workspace_dockbar, drawer and drawer_dockbar.
     */
    protected String containerId = null;

    // this object used for all cellLayouts' item click,
    // supposed there will be only one render thread exist in
    // same time
    protected View.OnClickListener itemClickListener = null;

    /**
     * Layout resource for new pages when positive; otherwise addScreen inflates the default cell
     * layout.
     */
    protected int cellLayoutResId = -1;

    private final PageTransitionHelper pageTransitionHelper = new PageTransitionHelper();

    /**
     * Each list is guarded by synchronizing on the list itself. Resume callbacks run when a page
     * starts moving and pause callbacks when it stops.
     */
    private List<WorkspaceCallback> resumeCallbacks = new ArrayList<WorkspaceCallback>();
    private List<WorkspaceCallback> pauseCallbacks = new ArrayList<WorkspaceCallback>();

    protected LayoutInflater layoutInflater;

    /**
     * Loaded from resources in the constructor; cameraDistance is multiplied by density to set the
     * overscroll camera.
     */
    private float springLoadedShrinkFactor;
    private int springLoadedPageSpacing;
    private int cameraDistance;

    private final WallpaperManager wallpaperManager;

    /**
     * Process-wide offsets object from WallpaperOffsets.getInstance, told about scroll, page count
     * and size changes.
     */
    private WallpaperOffsets wallpaperOffset;

    /**
     * Static accessor used by sendWallpaperTap; it returns null for a workspace built in the
     * layout editor.
     */
    public static WallpaperManager getWallpaperManager(Workspace workspace) {
        return workspace.wallpaperManager;
    }

    /**
     * Used to inflate the Workspace from XML.
     *
     * @param context The application's context.
     * @param attrs The attributes set containing the Workspace's customization values.
     * @param defStyle The default style to apply.
     */
    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reads only index 3 of the Workspace styleable as the page layout resource, defaulting to
        // -1 so that addScreen falls back to its default layout.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Workspace, defStyle, 0);
        cellLayoutResId = a.getResourceId(3, -1);
        a.recycle();

        final Resources res = getResources();
        // The percentage resource becomes a fraction, for example 80 becomes 0.8.
        springLoadedShrinkFactor =
                res.getInteger(R.integer.config_workspaceSpringLoadShrinkPercentage) / 100.0f;
        springLoadedPageSpacing = res.getDimensionPixelSize(R.dimen.workspace_spring_loaded_page_spacing);
        cameraDistance = res.getInteger(R.integer.config_cameraDistance);

        // In the layout editor no WallpaperManager is fetched and the field stays null.
        if (!isInEditMode()) {
            wallpaperManager = WallpaperManager.getInstance(context);
        } else {
            wallpaperManager = null;
        }
        wallpaperOffset = WallpaperOffsets.getInstance();
        // init runs last so that it sees the inflater, resource values and wallpaper objects set
        // above.
        init();
    }

    public String getContainerID() {
        return containerId;
    }

    public CellLayoutItemController getCellLayoutItemController() {
        return cellLayoutItemController;
    }

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void onReset() {

    }

    public void bindItems(List<ItemInfo> items) {
        // Derives the page count and grid size from the items and binds with attach set, so reused
        // views are passed back through createView.
        bindItemsWithPages(items, true);
    }

    public void bindItemsWithPages(List<ItemInfo> items, boolean attach) {
        ThreadChecker.check();

        // The page count and grid size come from the largest screen, cellX and cellY among items
        // that have a model; spans are not counted. For example items at (screen 2, cellX 3, cellY
        // 4) and (0, 1, 1) give 3 pages of 4 by 5 cells, and an empty list yields one page of 1 by
        // 1.
        int maxScreen = 0;
        int maxX = 0;
        int maxY = 0;

        // Get the most screens, columns and rows of the items
        for (ItemInfo item : items) {
            if (item.model != null) {
                maxScreen = (maxScreen < item.screen) ? item.screen : maxScreen;
                maxX = (maxX < item.cellX) ? item.cellX : maxX;
                maxY = (maxY < item.cellY) ? item.cellY : maxY;
            }
        }
        int pagesCount = maxScreen + 1;
        this.cellCountX = maxX + 1;
        this.cellCountY = maxY + 1;

        // Pages are created or removed before their grids are resized, so every index below
        // pagesCount exists in the loop that follows.
        setPageCount(pagesCount);

        for (int index = 0; index < pagesCount; index++) {
            final CellLayout layout = (CellLayout) getChildAt(index);
            layout.setGridSize(cellCountX, cellCountY);
        }

        bindItemsToCells(items, attach);
    }

    public void bindItemsWithLayout(List<ItemInfo> items, int cols, int rows, boolean attach) {
        // Same as bindItemsWithPages, except the grid comes from cols and rows and only the page
        // count is derived from the items.
        ThreadChecker.check();

        // Get the most screens of the items
        int maxScreen = 0;
        for (ItemInfo item : items) {
            if (item.model != null) {
                if (maxScreen < item.screen) {
                    maxScreen = item.screen;
                }
            }
        }
        int pagesCount = maxScreen + 1;

        this.cellCountX = cols;
        this.cellCountY = rows;
        setPageCount(pagesCount);

        for (int index = 0; index < pagesCount; index++) {
            CellLayout layout = (CellLayout) getChildAt(index);
            layout.setGridSize(cellCountX, cellCountY);
        }

        bindItemsToCells(items, attach);
    }

    public void bindItemsAutoCount(List<ItemInfo> items) {
        // Sizes only the page count; each page keeps its current grid, and new pages get theirs
        // from addScreen.
        ThreadChecker.check();

        int maxScreen = 0;
        for (ItemInfo item : items) {
            if (item.model != null) {
                if (maxScreen < item.screen) {
                    maxScreen = item.screen;
                }
            }
        }

        int pagesCount = maxScreen + 1;
        setPageCount(pagesCount);
        bindItemsDefault(items);
    }

    public void bindItemsWithPageGrid(List<ItemInfo> items, int pagesCount, int cols, int rows,
            boolean attach) {
        // The given page count is used as is; items whose screen is at or beyond it are skipped by
        // bindItemsToCells.
        ThreadChecker.check();

        this.cellCountX = cols;
        this.cellCountY = rows;
        setPageCount(pagesCount);

        for (int index = 0; index < pagesCount; index++) {
            CellLayout layout = (CellLayout) getChildAt(index);
            layout.setGridSize(cellCountX, cellCountY);
        }

        bindItemsToCells(items, attach);
    }

    // add or remove children so that the pagecount is the same as pagesCount
    protected void setPageCount(int pagesCount) {
        // Each loop rereads getChildCount after every add or remove, so pages are appended or
        // dropped at the end one at a time until the count matches; an equal count does nothing.
        int currentChildCount;
        for (currentChildCount = getChildCount(); currentChildCount < pagesCount;
                currentChildCount = getChildCount()) {
            addScreen();
        }
        for (; pagesCount < currentChildCount; currentChildCount = getChildCount()) {
            removeScreen();
        }
    }

    private void bindItemsDefault(List<ItemInfo> items) {
        bindItemsToCells(items, true);
    }

    /**
     * Binds the {@code items} to the pages. Items with an invalid location or
     * without item info are skipped.
     *
     * @param items The items to bind.
     * @param attach Set to {@code true} to bind the {@code items} with existing
     *            views. Set to {@code false} to re-use the existing views as
     *            they are.
     */
    protected void bindItemsToCells(List<ItemInfo> items, boolean attach) {
        // All pages are emptied first; the returned map lets the views of items that are still
        // present be reused instead of inflated again.
        Map<ItemInfo, View> oldViewMap = detachItemViews();
        // Items whose screen is at or past this page count, or whose cell coordinates are
        // negative, are skipped.
        int count = getChildCount();
        int reCreateViewCount = 0;

        for (ItemInfo item : items) {
            try {
                if (item.model == null) {
                    if (DebugConfig.DEBUG) {
                        Log.e("XXL", "Workspace bind Desk, incorrect mItemInfo for this ItemInfo-----------------------=========================== " + item.toString());
                    }
                    continue;
                }
                if (item.screen < 0 || item.screen >= count || item.cellX < 0 || item.cellY < 0) {
                    if (DebugConfig.DEBUG) {
                        Log.e("XXL", "Workspace bind Desk, incorrect location for this ItemInfo-----------------------=========================== " + item.toString());
                    }
                    continue;
                }
                View child;
                // A reused view is retagged and linked to its item; with attach set, createView
                // receives the old view and its result replaces it.
                if (oldViewMap.containsKey(item)) {
                    // Try re-use old view.
                    child = oldViewMap.get(item);
                    child.setTag(item);
                    item.setView(child);
                    if (attach) {
                        child = item.createView(getContext(), child);
                    }
                } else {
                    child = item.createView(getContext(), null);
                    reCreateViewCount++;
                }
                // A null result from either createView path falls back to a freshly created view.
                if (child == null) {
                    child = item.createView(getContext(), null);
                    reCreateViewCount++;
                }

                // Added without animation and then styled for this container; a failure for one
                // item is logged and the loop moves on to the next item.
                addItemToCell(false, child, item);
                applyContainerStyle(child);
            } catch (Exception e) {
                Logger.error("error creating view for: " + item, e);
            }
        }

        if (DebugConfig.DEBUG) { Log.e("XXL", " Workspace  bindItem   reCreateViewCount = " + reCreateViewCount); }
    }

    private void applyContainerStyle(View v) {
        // set default text view attr here
        if (v instanceof LabeledIconView) {
            LabeledIconView iconView = (LabeledIconView) v;
            if ("drawer".equals(containerId)) {
                if (DrawerSettings.isTitleHidden()) {
                    iconView.setLabelLines(0);
                } else {
                    iconView.setLabelLines(DrawerSettings.getLabelLines());
                }
                iconView.setLabelColor(DrawerSettings.getLabelColor());

            } else if ("workspace".equals(containerId)) {
                if (DeskSettings.isTitleHidden()) {
                    iconView.setLabelLines(0);
                } else {
                    iconView.setLabelLines(DeskSettings.getLabelLines());
                }
                iconView.setLabelColor(DeskSettings.getLabelColor());
            } else if ("drawer_dockbar".equals(containerId)
                    || "workspace_dockbar".equals(containerId)) {
                iconView.setLabelLines(0);
                // dock bar icons show no text
                if (v instanceof TextView) {
                    ((TextView) v).setText("");
                }
            }
        }
    }

    /**
     * Remove all views and empty all pages. <b>Note</b> that this method is not
     * be categorized into UI thread or BG thread.
     *
     * @return A map that links items with their views.
     */
    protected Map<ItemInfo, View> detachItemViews() {
        // Keyed by the ItemInfo found in each view's tag.
        Map<ItemInfo, View> map = new HashMap<ItemInfo, View>();

        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            CellLayout layout = (CellLayout) getChildAt(index);

            final int len = layout.getItemCount();
            for (int i = 0; i < len; i++) {
                View child = layout.getItemAt(i);
                // Only views tagged with a ItemInfo are collected. Other children are
                // dropped with their page contents.
                if (child != null && child.getTag() instanceof ItemInfo) {
                    // Running animations are cleared before the view is kept for reuse.
                    child.clearAnimation();
                    map.put((ItemInfo) child.getTag(), child);
                }
            }
            layout.removeAllViews();
        }
        return map;
    }

    /**
     * Same as {@link #detachItemViews()} except that this method clears the
     * listeners of all item views and only collects the {@link BubbleTextView}s
     * that are not {@link FolderIconView}s. All pages are emptied.
     *
     * @return A list of the collected item views.
     */
    protected List<BubbleTextView> detachBubbleTextViews() {
        List<BubbleTextView> list = new ArrayList<BubbleTextView>();

        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            CellLayout layout = (CellLayout) getChildAt(index);

            final int len = layout.getItemCount();
            for (int i = 0; i < len; i++) {
                View child = layout.getItemAt(i);
                if (child != null) {
                    // Listeners are cleared on every item view, whether or not it is collected.
                    child.setOnLongClickListener(null);
                    child.setOnClickListener(null);
                    child.clearAnimation();
                    if (child instanceof BubbleTextView && !(child instanceof FolderIconView)) {
                        list.add((BubbleTextView) child);
                    }
                }
            }
            layout.removeAllViews();
        }
        return list;
    }

    public void relayoutItems(int colsX, int rowsY, boolean sameValues, int pageCount) {
        // Stores the new grid size. With sameValues the existing views are repacked in order;
        // otherwise only the item controller is refreshed.
        cellCountX = colsX;
        cellCountY = rowsY;
        if (sameValues) {
            rearrangeItems(pageCount);
        } else {
            refreshItemController();
        }
    }

    @SuppressWarnings("unchecked")
    private void rearrangeItems(int pageCount) {
        // Collects every view with its page and cell, then empties each page and resets its grid
        // to the new size.
        final ArrayList<ItemPosition> items = new ArrayList<ItemPosition>();
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            CellLayout cellLayout = (CellLayout) getChildAt(i);
            int childCount = cellLayout.getItemCount();
            for (int j = 0; j < childCount; j++) {
                final ItemPosition item = new ItemPosition(this);
                item.page = i;
                item.view = cellLayout.getItemAt(j);
                final CellLayout$LayoutParams lp = (CellLayout$LayoutParams) item.view.getLayoutParams();
                item.cellY = lp.cellY;
                item.cellX = lp.cellX;
                items.add(item);
            }
            cellLayout.removeAllViews();
            cellLayout.resetGrid(cellCountX, cellCountY, pageCount);
        }
        // the page count may change, so sort the items first
        Collections.sort(items, cellPositionComparator);

        // Items are refilled in sorted order into consecutive cells, row by row. For example a 4
        // by 4 grid with 20 items needs ceil(20 / 16) = 2 pages, and item 17 lands on page 1 at
        // index 1, so at cellY 0 and cellX 1. At least one page is kept even with no items.
        final int sizeCount = items.size();
        final int cellsPerPage = cellCountX * cellCountY;
        final int screenNum = Math.max(1, (int) Math.ceil((double) sizeCount / cellsPerPage));
        int currentScreenCount;
        // Pages are added or removed at the end until the count equals screenNum.
        for (currentScreenCount = getChildCount(); currentScreenCount < screenNum; currentScreenCount++) {
            addScreen();
        }
        for (; currentScreenCount > screenNum; currentScreenCount--) {
            removeScreen();
        }

        for (int i = 0; i < sizeCount; i++) {
            final ItemPosition item = items.get(i);
            final CellLayout$LayoutParams lp = (CellLayout$LayoutParams) item.view.getLayoutParams();
            final CellLayout layout = (CellLayout) getChildAt(i / cellsPerPage);
            // Re-layout and add views to corresponding layouts
            final int indexInPage = i % cellsPerPage;
            lp.cellY = indexInPage / cellCountX;
            lp.cellX = indexInPage % cellCountX;

            // Each view keeps its existing layout params with only the cell changed, so its span
            // fields stay as they were.
            layout.addViewToCellLayout(item.view, -1, 1, lp, true);
        }
    }

    public boolean findFreeCell(int[] xy, int spanX, int spanY, int spanXMax, int spanYMax, boolean autoSnachScreen) {
        // Searches from the current page onward.
        return findFreeCellFromPage(xy, spanX, spanY, spanXMax, spanYMax, currentPage, autoSnachScreen);
    }

    public boolean findFreeCellFromPage(int[] xy, int spanX, int spanY, int spanXMax, int spanYMax,
            int startPage, boolean autoSnachScreen) {
        // Searches pages from startPage up to the screen count stored in DeskSettings, not the
        // child count. xy must hold at least three ints: on success xy[0] and xy[1] hold the cell
        // and xy[2] the page. A negative spanXMax or spanYMax selects the fixed-span search.
        final int screenCount = DeskSettings.getScreenCount();
        if (startPage < 0) {
            startPage = 0;
        }
        for (int i = startPage; i < screenCount; i++) {
            CellLayout layout = (CellLayout) getChildAt(i);
            boolean found;
            if (spanXMax < 0 || spanYMax < 0) {
                found = layout.findCellForSpan(xy, spanX, spanY);
            } else {
                found = layout.findCellForSpanRange(xy, spanX, spanY, spanXMax, spanYMax);
            }
            if (found) {
                xy[2] = i;
                return true;
            }
        }
        // at most 9 screens
        if (screenCount < 9 && autoSnachScreen) {
            // When no page has room and fewer than 9 screens exist, a new page is appended, its
            // top-left cell is returned and the stored screen count grows by one. A failed add
            // returns false.
            final boolean ret = addScreen();
            if (ret) {
                xy[1] = 0;
                xy[0] = 0;
                xy[2] = screenCount;

                DeskSettings.setScreenCount(screenCount + 1);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public boolean addScreen() {
        boolean ret = false;
        // Uses cellLayoutResId when it is positive, otherwise the default workspace cell layout.
        int layoutId = R.layout.workspace_celllayout;
        if (cellLayoutResId > 0) {
            layoutId = cellLayoutResId;
        }

        try {
            // Inflated without attaching, so the grid size and listeners are set before addView,
            // whose override measures the page when the workspace already has a size. Each page
            // gets the current itemClickListener. Any exception is logged and false is returned.
            final CellLayout layout = (CellLayout) layoutInflater.inflate(layoutId, this, false);
            layout.setGridSize(getCellLayoutCountX(), getCellLayoutCountY());
            layout.setOnLongClickListener(mLongClickListener);

            layout.setOnClickListener(itemClickListener);
            addView(layout);
            ret = true;
        } catch (Exception e) {
            Logger.error("Some thing error happened while addScreen!  e = " + e);
        }
        return ret;
    }

    public boolean removeScreen() {
        // Always drops the last page, so at least one page is expected to exist.
        CellLayout cellLayout = (CellLayout) getChildAt(getChildCount() - 1);
        cellLayout.cleanup();
        cellLayout.clearAnimation();
        removeView(cellLayout);
        cellLayout.removeAllViews();
        // Keeps the current page in range after the removal.
        if (currentPage > getChildCount() - 1) {
            setCurrentPage(getChildCount() - 1);
        }
        return true;
    }

    public boolean isScrollAllowed() {
        // Returns the dragging flag; setFinalTransitionTransform acts only while it is true.
        return isDragging;
    }

    /**
     * Add the given view to the specified CellLayout, without inserting it at the front.
     */
    public void addViewToCell(boolean scroll, View v, int screen, int x, int y, int spanX, int spanY, boolean skipCheck) {
        addViewToCell(scroll, v, screen, x, y, spanX, spanY, false, skipCheck);
    }

    /**
     * Add the given view to the cell CellLayout defined by the item.
     */
    public void addItemToCell(boolean scroll, View v, ItemInfo item, boolean skipCheck) {
        // A null view adds nothing. The item becomes the view's tag, which detachItemViews and
        // getLastCellPage later read back.
        if (v != null) {
            v.setOnLongClickListener(mLongClickListener);
            v.setTag(item);
            addViewToCell(scroll, v, item.screen, item.cellX, item.cellY, item.spanX, item.spanY, skipCheck);
        }
    }

    public void addItemToCell(boolean scroll, View v, ItemInfo item) {
        addItemToCell(scroll, v, item, false);
    }

    /**
     * Add the given view to the CellLayout at the given screen.
     *
     * @param animate whether show animation.
     * @param v the view to add to CellLayout
     * @param screen the screen index to add,
     * @param x the x insert point.
     * @param y the y insert point.
     * @param spanX the horizontal span.
     * @param spanY the vertical span.
     * @param insert whether to insert the view at the front.
     * @param skipCheck for drawer and folder, we need add sceen dynamically, so here we skip check.
     */
    public void addViewToCell(boolean animate, View v, int screen, int x, int y, int spanX,
            int spanY, boolean insert, boolean skipCheck) {

        // The screen check depends on containerId. workspace and workspace_dockbar need an
        // existing page, and so do other containers unless skipCheck is set. With skipCheck, a
        // screen equal to the page count appends a new page first and anything larger is rejected.
        // For example with 3 pages and skipCheck, screen 3 adds a fourth page while screen 4 is
        // skipped.
        if (v == null || screen < 0) {
            return;
        }
        if ("workspace".equals(containerId)) {
            if (screen >= getChildCount()) {
                Logger.error("The screen must be >= 0 and < " + getChildCount() + " (was " + screen + "); skipping child");
                return;
            }
        } else if ("workspace_dockbar".equals(containerId)) {
            if (screen >= getChildCount()) {
                Logger.error("The screen must be >= 0 and < " + getChildCount() + " (was " + screen + "); skipping child");
                return;
            }
        } else {
            if (skipCheck) { // we skip check for drawer and folder
                if (screen > getChildCount()) {
                    Logger.error("The screen in drawer or folder must be "
                            + ">= 0 and <= " + getChildCount() + " (was " + screen
                            + "); skipping child");
                    return;
                } else if (screen == getChildCount()) {
                    addScreen();
                }

            } else {
                if (screen >= getChildCount()) {
                    Logger.error("The screen in drawer or folder must be "
                            + ">= 0 and < " + getChildCount() + " (was " + screen
                            + "); skipping child");
                    return;
                }
            }
        }
        final CellLayout group = (CellLayout) getChildAt(screen);

        // Existing CellLayout params are updated in place; other or missing params are replaced.
        CellLayout$LayoutParams lp = null;
        ViewGroup.LayoutParams glp = v.getLayoutParams();
        if (glp != null && (glp instanceof CellLayout$LayoutParams)) {
            lp = (CellLayout$LayoutParams) glp;
            lp.cellX = x;
            lp.cellY = y;
            lp.cellHSpan = spanX;
            lp.cellVSpan = spanY;
        } else {
            lp = new CellLayout$LayoutParams(x, y, spanX, spanY);
        }

        // Negative spans: the view is not locked to the grid
        if (spanX < 0 && spanY < 0) {
            // Applies only when both spans are negative; a single negative span leaves the view
            // locked.
            lp.isLockedToGrid = false;
        }
        // insert puts the view at index 0. The child id is built from the container, page, cell
        // and spans, and UserFolderView children pass false as the last argument. A failed add is
        // only logged when logging is on, and the steps below still run.
        if (!group.addViewToCellLayout(v, insert ? 0 : -1,
                CellLayout.generateChildId(containerId, screen, x, y, spanX, spanY), lp,
                !(v instanceof UserFolderView))) {
            if (mLogEnabled) {
                Logger.debug("Failed to add to item at (" + lp.cellX + ","
                        + lp.cellY + ") to CellLayout");
            }
        }

        applyContainerStyle(v);

        // UserFolderView keeps its own long-click handling; other views get the workspace listener
        // with haptic feedback disabled.
        if (!(v instanceof UserFolderView)) {
            v.setHapticFeedbackEnabled(false);
            v.setOnLongClickListener(mLongClickListener);
        }

        if (v instanceof DragHost) {
            dragController.addDropTarget((DragHost) v);
        }

        // Only animated adds notify the page's item controller and play the scale-in.
        if (animate) {
            group.itemController.onItemAdded(v);
            animateViewIn(v);
        }
    }

    private void animateViewIn(View view) {
        if (view == null) {
            return;
        }
        // The pivot is at the view's measured center, so an unmeasured view scales from its
        // top-left corner. ScaleInUpdateListener turns the 0 to 1 progress over 450 ms into scale.
        int targetX = view.getMeasuredWidth() / 2;
        int targetY = view.getMeasuredHeight() / 2;

        ViewHelper.setScaleX(view, 0.1f);
        ViewHelper.setScaleY(view, 0.1f);
        ViewHelper.setPivotX(view, (float) targetX);
        ViewHelper.setPivotY(view, targetY);

        ValueAnimator anim = ValueAnimator.ofFloat(new float[] {
                0f, 1f
        });
        anim.setDuration(450L);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ScaleInUpdateListener(this, view));
        anim.start();
    }

    private ItemInfo createFolderItem(String name, int screen, int x, int y) {
        final WidgetModel folderInfo = createDefaultFolderInfo();
        folderInfo.title = name;

        // The item points at the folder model through itemInfoId and belongs to this container;
        // generateId gives it its own id.
        final ItemInfo newItem = new ItemInfo();
        newItem.screen = screen;
        newItem.cellX = x;
        newItem.cellY = y;
        newItem.itemInfoId = folderInfo.id;
        newItem.container = this.containerId;
        // default folder is 1 * 1
        newItem.spanX = 1;
        newItem.spanY = 1;
        newItem.generateId();
        newItem.model = folderInfo;
        return newItem;
    }

    /**
     * @return The default folder info with default style.
     */
    private WidgetModel createDefaultFolderInfo() {
        // Built from fixed folder values and stamped with the current time for both creation and
        // modification; initDefaults runs last, after every field above has been set.
        final WidgetModel folderInfo = new WidgetModel();
        folderInfo.itemType = 35;
        folderInfo.title = AppContext.getContext()
                .getResources().getString(R.string.default_folder_name);
        folderInfo.userCreated = true;
        folderInfo.sortKey = "sort_c_user_folder";
        folderInfo.sortIndex = 0;
        folderInfo.createTime = System.currentTimeMillis();
        folderInfo.modifyTime = System.currentTimeMillis();
        folderInfo.containerType = ContainerIds.toType(containerId);
        folderInfo.kind = "folder";
        folderInfo.initDefaults();
        return folderInfo;
    }

    // make sure the final switch status of celllayout is right
    public void setFinalTransitionTransform(CellLayout layout) {
        // Acts only while isScrollAllowed is true, the layout is a child and the final arrays
        // exist. The current transform is saved before the entries for the page's index are
        // applied.
        if (isScrollAllowed()) {
            int index = indexOfChild(layout);
            if (index != -1 && finalScaleX != null) {
                savedScaleXForTransition = ViewHelper.getScaleX(layout);
                savedScaleYForTransition = ViewHelper.getScaleY(layout);
                savedTranslationXForTransition = ViewHelper.getTranslationX(layout);
                savedTranslationYForTransition = ViewHelper.getTranslationY(layout);
                savedRotationYForTransition = ViewHelper.getRotationY(layout);

                ViewHelper.setScaleX(layout, finalScaleX[index]);
                ViewHelper.setScaleY(layout, finalScaleY[index]);
                ViewHelper.setTranslationX(layout, finalTranslationX[index]);
                ViewHelper.setTranslationY(layout, finalTranslationY[index]);
                ViewHelper.setRotationY(layout, finalRotationY[index]);
            }
        }
    }

    public void setFinalScrollForPageChange(int newPage) {
        if (newPage >= 0) {
            // Saves the scroll and the target page's horizontal translation and rotation. It then
            // scrolls by the gap between the page's offset and its scroll position, and clears the
            // page's translation and rotation. A negative page does nothing.
            scrollXBeforePageChange = getScrollX();
            CellLayout cl = (CellLayout) getChildAt(newPage);
            savedTranslationXBeforePageChange = ViewHelper.getTranslationX(cl);
            savedRotationYBeforePageChange = ViewHelper.getRotationY(cl);

            int howFarOff = getScrollOffsetForPage(newPage) - getScrollForPage(newPage);
            ViewHelper.setScrollX(this, howFarOff);

            ViewHelper.setTranslationX(cl, 0f);
            ViewHelper.setRotationY(cl, 0f);
        }
    }

    // TODO: make this deprecated later
    public UserFolderView getOpenFolder() {
        // Always null here, so the folder branches in focus handling, scrollLeft and scrollRight
        // are skipped unless a subclass returns a folder.
        return null;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * @return True if not dragging or the scroll progress is past half.
     */
    public boolean isScrollAllowedForState() {
        // For example, dragging with a scroll progress of 0.6 allows scrolling, and with 0.4 it
        // does not.
        return !isDragging || scrollProgress > 0.5f;
    }

    protected void init() {
        // Called from the constructor, after the resource fields are set.
        mIsDataReady = false;
        initScroller();
        mIsScrolling = false;

        currentPage = defaultPage;
        setOnHierarchyChangeListener(this);
        setHapticFeedbackEnabled(false);
        setWillNotDraw(false);
        setChildrenDrawnWithCacheEnabled(true);

        overScrollHelper = new OverScrollHelper(this);
        final DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        screenSize.x = dm.widthPixels;
        screenSize.y = dm.heightPixels;
        // For a 1080 by 1920 display the factor is 1080 / 1920 x 0.30769226 + 1.0076923, about
        // 1.1808, so snapThreshold is about 1275.
        final float scaleFactor = computeScaleFactor(screenSize.x, screenSize.y);
        snapThreshold = (int) (screenSize.x * scaleFactor);
        // Scaled by density, for example 1500 at density 3.
        mMaxScrollCount = (int) (500.0f * mDensity);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The tracer brackets only the child drawing pass.
        tracer.begin();
        super.dispatchDraw(canvas);
        tracer.end();
    }

    @Override
    protected boolean hitsPreviousPage(float x, float y) {
        // A pending page, when set, counts as the current one, and the hit test is made only when
        // effects are enabled.
        int currentPage = (mPendingPage == Integer.MIN_VALUE ? this.currentPage : mPendingPage);

        if (EffectConfig.enabled) {
            return hitTestPage(currentPage - 1, x, y);
        }
        return false;
    }

    @Override
    protected boolean hitsNextPage(float x, float y) {
        int currentPage = (mPendingPage == Integer.MIN_VALUE ? this.currentPage : mPendingPage);

        if (EffectConfig.enabled) {
            return hitTestPage(currentPage + 1, x, y);
        }
        return false;
    }

    @Override
    public void onPageChanged(int cl, boolean finish) {

    }

    @Override
    protected int getScrollMode() {
        return 1;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        Logger.debug("parent=" + parent + ", child=" + child);
        // Rejects any child that is not a CellLayout, so the getChildAt casts in this class hold
        // for pages added through the view hierarchy.
        if (!(child instanceof CellLayout)) {
            throw new IllegalArgumentException(
                    "A Workspace can only have CellLayout children.");
        }
        CellLayout layout = ((CellLayout) child);
        // The workspace receives each page's intercepted touches through its own onTouch.
        layout.setOnInterceptTouchListener(this);

        // Make the CellLayout clickable, not child of it.
        layout.setClickable(true);

        // enable accessibility
        String currentPageDesc = getContext().getString(
                R.string.workspace_description_format, getChildCount());
        // The description uses the child count at the time of the add.
        layout.setContentDescription(currentPageDesc);

        if (wallpaperActionsEnabled) {
            wallpaperOffset.onPageCountChanged();
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (mLogEnabled)
            Logger.debug("parent=" + parent + ", child=" + child);

        if (child != null) {
            child.clearAnimation();
        }

        if (wallpaperActionsEnabled) {
            wallpaperOffset.onPageCountChanged();
        }
    }

    @Override
    protected boolean shouldDrawChild(View child) {
        // Pages are skipped when both their item container and their background are fully
        // transparent.
        final CellLayout cl = (CellLayout) child;
        return super.shouldDrawChild(child) &&
                (ViewHelper.getAlpha(cl.getShortcutsAndWidgets()) > 0.0f ||
                        cl.getBackgroundAlpha() > 0.0f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN records the start point and falls through to the pointer check, so a
                // second finger at any time cancels the current page's long press.
                touchDownX = ev.getX();
                touchDownY = ev.getY();
            case MotionEvent.ACTION_POINTER_DOWN:
                if (ev.getPointerCount() >= 2) {
                    CellLayout cv = getCurrentLayout();
                    if (cv != null)
                        cv.cancelLongPress();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // When touchState is 0, a release on an empty cell of the current page is
                // forwarded as a wallpaper tap.
                if (touchState == 0) {
                    CellLayout cl = (CellLayout) getChildAt(currentPage);
                    if (cl != null && !cl.isTouchOnOccupiedCell()) {
                        sendWallpaperTap(ev);
                    }
                }
                break;
            default:
                break;
        }
        // Always defers to the superclass, so this method only observes the events.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        // Focus moves are left unhandled while zoomed out or while scrolling is blocked.
        if (isSmallOrSpringLoaded() || !isScrollAllowedForState())
            return false;
        return super.dispatchUnhandledMove(focused, direction);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consume the touch while zoomed out or while scrolling is not allowed.
        return isSmallOrSpringLoaded() || !isScrollAllowedForState();
    }

    @Override
    protected void determineScrollingStart(MotionEvent ev) {
        // Ignore the gesture while zoomed out or while scrolling is not allowed.
        if (isSmallOrSpringLoaded() || !isScrollAllowedForState())
            return;

        // The angle of the move from the down point decides. A move with deltaX 0, or one steeper
        // than 60 degrees, never starts a scroll; 30 to 60 degrees needs a larger slop; flatter
        // moves use the default. For example at 45 degrees the factor is 1 + 4 x sqrt(0.5), about
        // 3.83.
        final float deltaX = Math.abs(ev.getX() - touchDownX);
        final float deltaY = Math.abs(ev.getY() - touchDownY);
        if (Float.compare(deltaX, 0f) == 0)
            return;
        float slope = (float) Math.atan(deltaY / deltaX);
        float theta = (float) Math.PI / 6;
        // Any move past the touch slop cancels the long press, even if scrolling does not start.
        if (deltaX > mTouchSlop || deltaY > mTouchSlop) {
            cancelCurrentPageLongPress();
        }
        if (slope > 2f * theta) {
            return;
        }
        if (slope > theta) {
            // steeper gestures need a larger move to start scrolling
            super.determineScrollingStart(ev, 1 + 4 * (((float) Math.sqrt((slope - theta) / theta))));
        } else {
            super.determineScrollingStart(ev);
        }
    }

    @Override
    public void onPageBeginMoving() {
        super.onPageBeginMoving();
        // Hardware acceleration is re-read at each move start; then outlines fade in and child
        // layers are turned off before the resume callbacks run.
        mHardwareAccelerated = isHardwareAccelerated();

        if (EffectConfig.enabled) {
            showOutlines();
            hasNoWallpaperInfo = wallpaperManager.getWallpaperInfo() == null;
        }
        updateChildrenLayersEnabled(false);

        // Iterates under the list's own lock, the same one that addCallback and clearCallbacks
        // use.
        synchronized (resumeCallbacks) {
            for (WorkspaceCallback callback : resumeCallbacks) {
                if (callback != null) {
                    callback.onEvent();
                }
            }
        }
    }

    @Override
    public void onPageEndMoving() {
        super.onPageEndMoving();

        // Do the delayed operations for resize.
        if (delayedResizeRunnable != null) {
            // Each delayed runnable is cleared after it runs, so it fires at most once.
            delayedResizeRunnable.run();
            delayedResizeRunnable = null;
        }

        if (delayedRunnable != null) {
            delayedRunnable.run();
            delayedRunnable = null;
        }

        synchronized (pauseCallbacks) {
            for (WorkspaceCallback callback : pauseCallbacks) {
                if (callback != null) {
                    callback.onEvent();
                }
            }
        }
    }

    @Override
    protected void onScrollFinished() {
        super.onScrollFinished();
    }

    @Override
    protected void snapToDestination() {
        super.snapToDestination();
        // The page scale ratio is refreshed for the destination after each snap.
        updatePageScaleRatio(currentPage);
    }

    @Override
    public void snapToPage(int page) {
        super.snapToPage(page);
        updatePageScaleRatio(page);
    }

    @Override
    protected void snapToPageWithDuration(int x, int y) {
        super.snapToPageWithDuration(x, y);
        // x is passed on as the page index.
        updatePageScaleRatio(x);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Dock bar containers are left out of scroll logging; containerId must be set when logging
        // is on.
        if (mLogEnabled && !containerId.equals("workspace_dockbar")
                && !containerId.equals("drawer_dockbar")) {
            Logger.debug(getClass().getSimpleName() + " - " + Integer.toHexString(this.hashCode())
                    + " - scrollX=" + getScrollX() + ", range=" + getScrollRange());
        }
    }

    @Override
    protected void screenScrolled(int whichPage) {
        super.screenScrolled(whichPage);

        // Alphas update on every scroll step; the overscroll transform is applied only when
        // mTransitionEffect is 2.
        updatePageAlphas(whichPage);

        if (mTransitionEffect == 2) {
            applyOverScrollTransform(whichPage);
        }
    }

    /**
     * Linear function of the screen ratio, used as a threshold for snapping.
     *
     * @param widthPixels The screen width in pixels.
     * @param heightPixels The screen height in pixels.
     * @return The scale factor.
     */
    private float computeScaleFactor(int widthPixels, int heightPixels) {
        // For a landscape 1920 by 1080 size, 1.7778 x 0.30769226 + 1.0076923 gives about 1.5547.
        return (float) widthPixels / heightPixels * 0.30769226f + 1.0076923f;
    }

    protected void applyOverScrollTransform(int screenCount) {
        // The first page is bent for overscroll past the left end and the last page for the right
        // end; flings skip the transform.
        if (!mIsFlinging && isOverScrolling()) {
            final int index;
            if (mOverScrollDirection < 0) {
                // overscrolling the left
                index = 0;
            } else {
                // overscrolling the right
                index = getChildCount() - 1;
            }

            final CellLayout cl = (CellLayout) getChildAt(index);
            final float overScrollAmount = computeOverScrollAmount(screenCount, cl, index);
            cl.setOverScrollAmount(Math.abs(overScrollAmount), index == 0);
            // Rotate the edge page in proportion to the overscroll.
            final float transformAmount = -24.0f * overScrollAmount;
            // For example an overscroll amount of 0.5 rotates the page by -12 degrees about Y.
            ViewHelper.setRotationY(cl, transformAmount);

            setFadeForOverScroll(Math.abs(overScrollAmount));

            // Camera distance and pivot are set once per overscroll: the left page pivots at 75%
            // of its width and the right page at 25%, both at half height.
            if (!overscrollTransformsSet) {
                overscrollTransformsSet = true;
                cl.setCameraDistance(mDensity * cameraDistance);
                final int width = cl.getMeasuredWidth();
                final int height = cl.getMeasuredHeight();
                if (CompatFlags.hasViewProperties) {
                    ViewHelper.setPivotX(cl, (index == 0 ? 0.75f : 0.25f) * width);
                    ViewHelper.setPivotY(cl, height * 0.5f);
                } else {
                    ViewHelper.setPivotX(cl, width * (index == 0 ? 0.75f : 0.25f));
                    ViewHelper.setPivotY(cl, height * 0.5f);
                }
                cl.setOverscrollTransformsDirty(true);
            }
        } else {
            // When overscroll ends, the fade and both edge pages' transforms are reset once.
            if (overScrollFade != 0f) {
                // Necessary to reset the scale if the only change is overscroll
                // fading.
                setFadeForOverScroll(0f);
            }
            if (overscrollTransformsSet) {
                overscrollTransformsSet = false;

                ((CellLayout) getChildAt(0)).resetOverscrollTransforms();
                ((CellLayout) getChildAt(getChildCount() - 1)).resetOverscrollTransforms();
            }
        }
    }

    @Override
    protected void snapToPageWithVelocity(float velocity) {
        // Effect 1 uses gallery snapping; every other value snaps with velocity.
        switch (mTransitionEffect) {
            case 1:
                snapGalleryWithVelocity(velocity, false);
                break;
            default:
                snapWithVelocity(velocity, true);
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The window token is kept and the scroll recomputed on attach.
        windowToken = getWindowToken();
        computeScroll();
        mHardwareAccelerated = isHardwareAccelerated();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        windowToken = null;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Checked before the superclass lays out, while the first-layout flag is still set.
        if (mFirstLayout && currentPage >= 0 && currentPage < getChildCount()) {
            pendingCurrentPageInit = true;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The wallpaper offset follows the scroll before anything is drawn.
        updateWallpaperOffset();
        // Draw the background gradient if necessary
        if (workspaceBackground != null && backgroundAlpha > 0.0f && drawBackground) {
            // The background bounds follow scrollX so it stays fixed on screen; an alpha of 0.5
            // becomes 127.
            int alpha = (int) (backgroundAlpha * 255);
            workspaceBackground.setAlpha(alpha);
            workspaceBackground.setBounds(getScrollX(), 0, getScrollX() + getMeasuredWidth(),
                    getMeasuredHeight());
            workspaceBackground.draw(canvas);
        }
        super.onDraw(canvas);
        // A post-draw task is queued after every draw.
        post(postDrawRunnable);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        UserFolderView folder = getOpenFolder();
        if (folder != null) {
            return folder.requestFocus(direction, previouslyFocusedRect);
        } else {
            return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        }
    }

    @Override
    public int getDescendantFocusability() {
        // Zoomed-out states keep focus out of the pages.
        if (isSmallOrSpringLoaded()) {
            return ViewGroup.FOCUS_BLOCK_DESCENDANTS;
        }
        return super.getDescendantFocusability();
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        UserFolderView folder = getOpenFolder();
        if (folder != null) {
            folder.addFocusables(views, direction);
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // The pages' saved states are kept in savedChildStates and not dispatched to the pages
        // here.
        savedChildStates = container;
    }

    @Override
    public void scrollLeft() {
        // Keyboard scrolling is ignored while zoomed out or dragging, but an open folder is still
        // notified.
        if (!isSmallOrSpringLoaded() && !isDragging) {
            super.scrollLeft();
        }
        UserFolderView folder = getOpenFolder();
        if (folder != null) {
            folder.onParentScrolled();
        }
    }

    @Override
    public void scrollRight() {
        if (!isSmallOrSpringLoaded() && !isDragging) {
            super.scrollRight();
        }
        UserFolderView folder = getOpenFolder();
        if (folder != null) {
            folder.onParentScrolled();
        }
    }

    @Override
    protected String getCurrentPageDescription() {
        // Page numbers are one-based, so page 0 of 3 reads as 1 of 3; a pending page takes
        // precedence over the current one.
        int page = (mPendingPage != Integer.MIN_VALUE) ? mPendingPage
                : currentPage;
        return String.format(getContext().getString(R.string.workspace_scroll_format),
                (page + 1), getChildCount());
    }

    private void updateWallpaperOffset() {
        if (wallpaperActionsEnabled && wallpaperOffset != null) {
            wallpaperOffset.syncWithScroll(getScrollX());
        }
    }

    void setFadeForOverScroll(float overScrollAmount) {
        // Nothing happens unless the scrolling indicator is enabled. Otherwise the amount is
        // stored and the indicator is shown with alpha 1 minus the amount, for example 0.7 at 0.3.
        if (!isScrollingIndicatorEnabled())
            return;

        overScrollFade = overScrollAmount;
        float reducedAlpha = 1.0f - overScrollAmount;
        final float finalAlpha = 0.5f + reducedAlpha * 0.5f;

        final ViewGroup parent = (ViewGroup) getParent();
        final View scrollIndicator = getScrollingIndicator();
        showScrollingIndicator();

        final View leftPage = null;
        final View rightPage = null;

        if (leftPage != null) {
            ViewHelper.setAlpha(leftPage, finalAlpha);
        }
        if (rightPage != null) {
            ViewHelper.setAlpha(rightPage, finalAlpha);
        }
        if (scrollIndicator != null) {
            ViewHelper.setAlpha(scrollIndicator, reducedAlpha);
        }
    }

    private boolean updatePageAlphas(int screenCount) {
        boolean visiblePageChanged = false;
        boolean overScrolling = isOverScrolling();

        // Runs only when alpha transitions are enabled, the state is NORMAL, and no drag or
        // overscroll is under way. Each page's items get alpha 1 minus the absolute overscroll
        // amount, and the background multiplier follows computeBackgroundAlpha unless isAlphaFixed
        // forces 1. Returns true if any page was updated.
        if (alphaTransitionEnabled && state == WorkspaceState.NORMAL
                && !isDragging && !overScrolling) {
            visiblePageChanged = false;
            for (int i = 0; i < getChildCount(); i++) {
                CellLayout cl = (CellLayout) getChildAt(i);

                if (cl != null) {
                    final float overScrollAmount = computeOverScrollAmount(screenCount, cl, i);
                    final float alpha = 1 - Math.abs(overScrollAmount);

                    ViewHelper.setAlpha(cl.getShortcutsAndWidgets(), alpha);

                    visiblePageChanged = true;

                    if (!isAlphaFixed) {
                        cl.setBackgroundAlphaMultiplier(computeBackgroundAlpha(Math.abs(overScrollAmount)));
                    } else {
                        cl.setBackgroundAlphaMultiplier(1f);
                    }
                }
            }
        }
        return visiblePageChanged;
    }

    float computeBackgroundAlpha(float absOverScrollAmount) {
        // Linear ramp: below 0.1 gives 0, above 0.4 gives 1, and 0.25 gives (0.25 - 0.1) / 0.3 =
        // 0.5.
        if (absOverScrollAmount < 0.1f) {
            return 0f;
        } else if (absOverScrollAmount > 0.4f) {
            return 1f;
        } else {
            return (absOverScrollAmount - 0.1f) / (0.4f - 0.1f);
        }
    }

    public int getScrollRange() {
        // Distance between the first and last page offsets; zero with a single page.
        return getScrollOffsetForPage(getChildCount() - 1)
                - getScrollOffsetForPage(0);
    }

    private void updatePageScaleRatio(int page) {
        // Compare the page offset at the current scale with the offset at scale 1.
        float oldScaleFactor = mScaleFactor;
        int oldOffset = getScrollOffsetForPage(page) - getScrollForPage(page);
        mScaleFactor = 1.0f;
        float newOffset = getScrollOffsetForPage(page) - getScrollForPage(page);
        mScaleFactor = oldScaleFactor;
        pageScaleRatio = oldOffset > 0 ? 1.0f * newOffset / oldOffset : 1.0f;
    }

    @SuppressLint("NewApi")
    protected void updateDisplayMetrics() {
        int maxSize = 0;
        int minSize = 0;

        // From Jelly Bean on, the display's size range gives the largest landscape side and the
        // smallest portrait side; older releases use the current metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Point sizePortrait = new Point();
            Point sizeLandscape = new Point();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getCurrentSizeRange(
                            sizePortrait, sizeLandscape);
            maxSize = Math.max(sizeLandscape.x, sizeLandscape.y);
            minSize = Math.min(sizePortrait.x, sizePortrait.y);
        } else {
            final DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(metrics);
            maxSize = Math.max(metrics.widthPixels, metrics.heightPixels);
            minSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        }

        // For 1920 and 1080 with effects enabled the factor is about 1.5547, so screenMaxSize is
        // about 2985; without effects it is max(2160, 1920) = 2160. In both cases
        // smallModeScrollRange is the larger side.
        if (EffectConfig.enabled) {
            final float scaleFactor = computeScaleFactor(maxSize, minSize);
            screenMaxSize = (int) (scaleFactor * maxSize);
            smallModeScrollRange = maxSize;
        } else {
            screenMaxSize = Math.max((int) (2f * minSize), maxSize);
            smallModeScrollRange = maxSize;
        }

        // refresh the wallpaper properties while screen size changing
        TaskExecutor.post(new WallpaperRefreshTask(this));
    }

    private boolean hitTestPage(int index, float x, float y) {
        // Returns false when index has no page, including -1 and past the last page. Otherwise it
        // maps the point into the page's coordinates and checks it against the page bounds.
        View page = getChildAt(index);
        if (page != null) {
            final float[] localXY = {
                    x, y
            };
            mapPointToChild(page, localXY);
            return (localXY[0] >= 0 && localXY[0] < page.getWidth()
                    && localXY[1] >= 0 && localXY[1] < page.getHeight());
        }
        return false;
    }

    /**
     * Map a point to the specified child coordinate system, using the child's
     * location and inverted transformation matrix.
     *
     * @param child The specified destination child.
     * @param point Specified point to map, will be modified during the
     *            calculation.
     */
    public void mapPointToChild(View child, float[] point) {
        mapPointToChildWithMatrix(child, point, null);
    }

    /**
     * Map a point relative to workspace to the specified child coordinate
     * system. For example: if a point is (20, 30), relative to the workspace,
     * and the {@code child.getLeft()==20} and {@code child.getTop()==10}, then
     * the point relative to {@code child} is (0, 20) before the matrix is applied.
     */
    public void mapPointToChildWithMatrix(View child, float[] point, Matrix m) {
        if (child != null) {
            // With a null matrix, the child's inverse is computed into inverseMatrix.
            if (m == null) {
                inverseMatrix.reset();
                Matrix matrix = child.getMatrix();
                matrix.invert(inverseMatrix);
                m = inverseMatrix;
            }

            int scrollX = getScrollX();
            // While a page change is pending, the scroller's final X stands in for the current
            // scroll, so points map against where the pages will come to rest.
            point[0] = (mPendingPage != Integer.MIN_VALUE ? scroller.getFinalX() : scrollX)
                    + point[0] - child.getLeft();
            point[1] = point[1] + getScrollY() - child.getTop();
            m.mapPoints(point);
        }
    }

    public void mapPointFromChild(View child, float[] p, Matrix m) {
        // Subtracts the child's location, mapped through m, from p, and then maps p through m as
        // well.
        if (m == null) {
            inverseMatrix.reset();
            Matrix matrix = child.getMatrix();
            matrix.invert(inverseMatrix);
            m = inverseMatrix;
        }
        float[] loc = ViewGeometry.getDescendantLocation(child, (float[]) null, true);
        m.mapPoints(loc);
        p[0] -= loc[0];
        p[1] -= loc[1];
        m.mapPoints(p);
    }

    ArrayList<View> getAllShortcutAndWidgetContainers() {
        // One entry per page, in page order.
        ArrayList<View> mShortcutAndWidgetContainers = new ArrayList<View>();

        int childCount = getChildCount();

        for (int j = 0; j < childCount; j++) {
            mShortcutAndWidgetContainers.add(((CellLayout) getChildAt(j)).getShortcutsAndWidgets());
        }
        return mShortcutAndWidgetContainers;
    }

    public void showOutlines() {
        // Skipped while zoomed out or dragging; the fade-in takes 100 ms and the fade-out in
        // hideOutlines takes 375 ms.
        if (!isSmallOrSpringLoaded() && !isDragging) {
            if (outlineFadeOutAnimator != null) {
                outlineFadeOutAnimator.cancel();
            }
            if (outlineFadeInAnimator != null) {
                outlineFadeInAnimator.cancel();
            }
            // The animator finds setChildrenOutlineAlpha by its property name, so that setter and
            // this string must stay in step.
            outlineFadeInAnimator = ObjectAnimator.ofFloat(this, "childrenOutlineAlpha", new float[] {1.0f});
            outlineFadeInAnimator.setDuration(100L);
            outlineFadeInAnimator.start();
        }
    }

    public void hideOutlines() {
        if (!isSmallOrSpringLoaded() && !isDragging) {
            if (outlineFadeInAnimator != null) {
                outlineFadeInAnimator.cancel();
            }
            if (outlineFadeOutAnimator != null) {
                outlineFadeOutAnimator.cancel();
            }
            outlineFadeOutAnimator = ObjectAnimator.ofFloat(this, "childrenOutlineAlpha", new float[] {0.0f});
            outlineFadeOutAnimator.setDuration(375L);
            outlineFadeOutAnimator.setStartDelay(0L);
            outlineFadeOutAnimator.start();
        }
    }

    public boolean isSmallOrSpringLoaded() {
        return state == WorkspaceState.SMALL || state == WorkspaceState.SPRING_LOADED;
    }

    protected void sendWallpaperTap(MotionEvent ev) {
        if (wallpaperActionsEnabled) {
            int[] locBuffer = locationOnScreen;
            getLocationOnScreen(locBuffer);
            // Screen coordinates of the pointer that changed. ACTION_UP sends a tap; any other
            // action, such as a pointer-up whose action value carries a pointer index, sends a
            // secondary tap.
            final int x = locBuffer[0] + (int) ev.getX(ev.getActionIndex());
            final int y = locBuffer[1] + (int) ev.getY(ev.getActionIndex());
            final WallpaperManager wallpaperManager = Workspace.getWallpaperManager(this);
            final int action = ev.getAction();
            wallpaperManager.sendWallpaperCommand(getWindowToken(), action == MotionEvent.ACTION_UP ? WallpaperManager.COMMAND_TAP
                    : WallpaperManager.COMMAND_SECONDARY_TAP, x, y, 0, null);
        }
    }

    public float getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public void setBackgroundAlpha(float alpha) {
        // Redraws only when the value actually changes.
        if (alpha != backgroundAlpha) {
            backgroundAlpha = alpha;
            invalidate();
        }
    }

    public void setChildrenOutlineAlpha(float alpha) {
        childrenOutlineAlpha = alpha;
        // Every page's background alpha follows the outline value.
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).setBackgroundAlpha(alpha);
        }
    }

    public float getChildrenOutlineAlpha() {
        return childrenOutlineAlpha;
    }

    public void setDelayedResizeRunnable(Runnable r) {
        delayedResizeRunnable = r;
    }

    /**
     * Returns the {@link CellLayout} at the {@link Workspace#getCurrentPage()
     * current page}, or null if the current page is out of range.
     *
     * @return The CellLayout currently shown on the workspace.
     */
    public CellLayout getCurrentLayout() {
        final int index = getCurrentPage();
        // Null when the current page is out of range.
        return index >= 0 && index < getChildCount() ? (CellLayout) getChildAt(index) : null;
    }

    /**
     * Returns the {@link CellLayout} at the current moving page, which is the
     * next page if workspace is transitioning, otherwise is just
     * {@link Workspace#getCurrentPage() current page}.
     *
     * @return The CellLayout currently shown on the workspace.
     */
    public CellLayout getCurrentLayoutMoving() {
        return (CellLayout) getChildAt(getCurrentPageMoving());
    }

    public int getCurrentPageMoving() {
        return isPageMoving() ? getNextPage() : getCurrentPage();
    }

    public void setWallpaperActionsEnabled(boolean enabled) {
        if (mLogEnabled) {
            Logger.debug("enableWallpaperActions: " + getClass().getSimpleName()
                    + " - " + enabled);
        }
        wallpaperActionsEnabled = enabled;
        // Turning actions on recomputes the display metrics, which also queues a wallpaper
        // refresh.
        if (wallpaperActionsEnabled) {
            updateDisplayMetrics();
        }
    }

    /**
     * Get the last cell position on the last page.
     *
     * @param lastCellPosition return the cell position in format: [cellX, cellY,
     *            2]
     * @return The index of the last page, 0 if there is no page.
     */
    public int getLastCellPage(int[] lastCellPosition) {
        int pageCount = getChildCount();

        // With no pages, the last index is -1 and getChildAt returns null. Both positions then
        // become 0 and the third entry is left untouched.
        CellLayout layout = (CellLayout) getChildAt(pageCount - 1);
        if (layout == null) {
            lastCellPosition[0] = 0;
            lastCellPosition[1] = 0;
            return 0;
        }

        int childCount = layout.getItemCount();
        lastCellPosition[1] = 0;
        lastCellPosition[0] = 0;
        // Each item view's tag must be an ItemInfo. The greatest row wins, then the greatest
        // column within it; for example items at (3, 1) and (0, 2) give (0, 2).
        for (int j = 0; j < childCount; j++) {
            View view = layout.getItemAt(j);
            ItemInfo item = (ItemInfo) view.getTag();
            if (item.cellY > lastCellPosition[1] || (item.cellY == lastCellPosition[1]
                    && item.cellX > lastCellPosition[0])) {
                lastCellPosition[0] = item.cellX;
                lastCellPosition[1] = item.cellY;
            }
        }
        if (lastCellPosition.length >= 3) {
            lastCellPosition[2] = 2;
        }

        if (mLogEnabled) {
            Logger.error("pageCount=" + pageCount + ",lastCellPosition[0]="
                    + lastCellPosition[0]
                    + ",lastCellPosition[1]=" + lastCellPosition[1]);
        }

        return pageCount - 1;
    }

    /**
     * If the current page is removed, the previous page is shown after removal
     * is finished (for example, if currentPage=2, delete 1, current page = 1;
     * and if currentPage=2 is the last page, delete 2, current page = 1).
     *
     * @param index will be removed.
     * @return True if remove this screen successfully.
     */
    public boolean removeScreenAt(int index) {
        // The last remaining page is never removed.
        if (index < 0 || index >= getChildCount()) {
            return false;
        }
        final int currentScreenTotal = getChildCount();
        if (currentScreenTotal > 1) {
            CellLayout currentScreen = (CellLayout) getChildAt(index);
            // A background task deletes the page's items, and their views are removed before the
            // page itself goes.
            if (currentScreen.getItemCount() > 0) {
                final ItemInfo[] items = currentScreen.getCellLayoutItems();
                TaskExecutor.execute(new DeleteItemsTask(this, items));
                currentScreen.removeAllViews();
            }

            int nextPage = currentPage;
            CellLayout removedScreen = (CellLayout) getChildAt(index);
            removedScreen.cleanup();
            removedScreen.clearAnimation();
            removeView(removedScreen);

            // For example with currentPage 3, removing page 1 moves the current page to 2.
            // Removing page 3 when it is not last keeps index 3, which is now the page that
            // followed it.
            if (index == currentPage) {
                if (index == currentScreenTotal - 1) {
                    nextPage = index - 1;
                }
            } else if (index < currentPage) {
                nextPage = currentPage - 1;
            }

            setCurrentPage(nextPage);

            // the following pages moved, update their items
            if (index < getChildCount()) {
                // Pages from index onward have shifted down by one, so their items' screens are
                // updated in the background.
                TaskExecutor.execute(new UpdatePageItemsTask(this, index));
            }
            return true;
        }
        return false;
    }

    public void updateItemPageRange(int fromIndex, int toIndex) {
        // Inclusive in either order; (4, 1) updates pages 1 to 4.
        int start = fromIndex < toIndex ? fromIndex : toIndex;
        int end = fromIndex > toIndex ? fromIndex : toIndex;
        for (int i = start; i <= end; i++) {
            updateItemsPage(i);
        }
    }

    private void updateItemsPage(int index) {
        CellLayout cellLayout = (CellLayout) getChildAt(index);
        // Writes the page index into each item's screen and saves them all through
        // ItemDataManager; empty or missing pages are skipped.
        if (cellLayout != null && cellLayout.getItemCount() > 0) {
            ItemInfo[] cellLayoutItems = cellLayout.getCellLayoutItems();
            int count = cellLayoutItems.length;

            for (int k = 0; k < count; k++) {
                cellLayoutItems[k].screen = index;
            }

            ItemDataManager.getInstance().updateItems(cellLayoutItems);
        }
    }

    public void moveScreen(int fromIndex, int toIndex) {
        if (fromIndex == toIndex) {
            return;
        }

        // The page view moves at once and is laid out again, while MoveScreenTask runs on a new
        // thread with the same indexes.
        CellLayout layout = (CellLayout) getChildAt(fromIndex);
        removeViewAt(fromIndex);
        addView(layout, toIndex);

        requestLayout();
        invalidate();

        new Thread(new MoveScreenTask(this, fromIndex, toIndex)).start();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Kept so that addScreen gives pages created later the same listener; the workspace view
        // itself is not given it.
        itemClickListener = l;
        // apply the listener to every page
        int childCount = getPageCount();
        for (int index = 0; index < childCount; index++) {
            getPage(index).setOnClickListener(l);
        }
    }

    /**
     * Add the specified {@code items} to this container. Folder items are
     * added as new folders with their children.
     *
     * @param animate If {@code true}, then the {@code items} will be added with
     *            animation.
     * @param items The items to add.
     */
    @Override
    public boolean addItems(int x, boolean animate, int p, int q, int columns, ItemInfo ... items) {
        if (items != null) {
            for (ItemInfo item : items) {
                if (item != null) {
                    // Each item needs a model. Folder items become new folders at p, q with their
                    // stored children sorted by position, and x is passed on as the folder's type.
                    if (item.model.isFolder()) {
                        List<ItemInfo> children = new ArrayList<ItemInfo>();
                        ItemDataManager data = ItemDataManager.getInstance();
                        data.loadChildren(item.id, children);
                        Collections.sort(children, ItemInfo.positionComparator);

                        addFolder(x, item.title, p, q, columns, animate,
                                children.toArray(new ItemInfo[children.size()]));
                    } else {
                        final ItemInfo newItem = new ItemInfo();
                        // With p other than -1, the copy is placed by p, q and columns in this
                        // container; otherwise every field is copied. Either way the copy gets a
                        // new id, its own view and an entry in the item controller.
                        if (p != -1) {
                            // Set location parameters and container for the target CellLayout
                            newItem.copyToLocation(item, p, q, columns, containerId);
                        } else {
                            newItem.copyFrom(item);
                        }

                        // Automatically generate a new id for this newItem.
                        newItem.generateId();

                        View newView = newItem.createView(getContext(), null);
                        addItemToCell(animate, newView, newItem);

                        cellLayoutItemController.addItem(newItem);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Remove the specified {@code items} from UI. If {@code items} are folder
     * items, then their children are removed from the folder first.
     *
     * @param type Type of this removal.
     * @param animate If {@code true}, removes items with animation.
     * @param items The items to remove.
     * @return {@code false} if {@code items} is null, otherwise {@code true}.
     */
    @Override
    public boolean removeItems(int type, boolean animate, ItemInfo ... items) {
        if (items == null) {
            return false;
        }
        for (ItemInfo item : items) {
            if (item != null) {
                // Retrieve the up to date item from the data store, then remove
                // its view from UI.
                item = ItemDataManager.getInstance().findItem(item.id);
                // Items with no stored match are skipped.
                if (item != null) {
                    // A folder's children are removed from the folder view first, unless type is
                    // 4.
                    if (item.model != null && item.model.isFolder() && type != 4) {
                        List<ItemInfo> children = new ArrayList<ItemInfo>();
                        final ItemDataManager data = ItemDataManager.getInstance();
                        data.loadChildren(item.id, children);
                        if (item.getView() != null) {
                            final View itemView = item.getView();
                            if (itemView instanceof ParentContainer) {
                                ((ParentContainer) itemView).removeItems(type, false,
                                        children.toArray(new ItemInfo[children.size()]));
                            }
                        }
                    }
                    // Only type 5 on an externalShortcut shortcut sets keepShortcut; every other
                    // item with a model has it cleared.
                    if (type == 5
                            && item.model != null
                            && item.model.isShortcut()
                            && "externalShortcut".equals(item.model.kind)) {
                        item.model.keepShortcut = true;
                    } else if (item.model != null) {
                        item.model.keepShortcut = false;
                    }

                    final View itemView = item.getView();
                    if (itemView != null) {
                        itemView.clearAnimation();
                    }
                    // The view is removed from the page at the stored item's screen, and then the
                    // item is removed from the controller.
                    final CellLayout layout = (CellLayout) getChildAt(item.screen);
                    layout.removeView(item.getView());

                    final CellLayoutItemController controller = cellLayoutItemController;
                    controller.removeItem(item);
                }
            }
        }
        return true;
    }

    public boolean canRemoveItems(int type, boolean animate, ItemInfo ... items) {
        // Always false here.
        return false;
    }

    public ItemInfo addFolder(int type, String name, int screen, int x, int y, boolean animate,
            ItemInfo ... items) {
        // The folder icon is added as a 1 by 1 cell with the screen check applied, and the child
        // items are passed with -1 for the location arguments. With a null icon nothing is added
        // to the folder or the controller.
        ItemInfo folder = createFolderItem(name, screen, x, y);

        final UserFolderIconView icon = (UserFolderIconView) folder.createView(AppContext.getContext(), null);
        addViewToCell(animate, icon, screen, x, y, 1, 1, false);
        if (icon != null) {
            icon.addItems(type, true, -1, -1, -1, items);

            cellLayoutItemController.addItem(folder);
        }

        return folder;
    }

    public void setCellLayoutItemController(CellLayoutItemController controller) {
        cellLayoutItemController = controller;
    }

    @Override
    public void refreshItemController() {
        // Does nothing without a controller.
        if (cellLayoutItemController != null) {
            cellLayoutItemController.refresh(false);
        }
    }

    public boolean isScrollLocked() {
        return mScrollLocked;
    }

    public void addCallback(WorkspaceCallback callback, boolean isResume) {
        // A callback that is already in the list is not added twice.
        List<WorkspaceCallback> callbacks = isResume ? resumeCallbacks : pauseCallbacks;
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public void clearCallbacks() {
        synchronized (resumeCallbacks) {
            resumeCallbacks.clear();
        }
        synchronized (pauseCallbacks) {
            pauseCallbacks.clear();
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // Measure pages added after the workspace has been laid out
        if (getWidth() > 0 && getHeight() > 0) {
            // Measured exactly to the workspace size minus padding, for example 1040 pixels wide
            // for a 1080-pixel workspace with 20 pixels of left and right padding. Before the
            // first layout no measure is made.
            int paddingTop = getPaddingTop() + getPaddingBottom();
            int paddingLeft = getPaddingLeft() + getPaddingRight();
            child.measure(MeasureSpec.makeMeasureSpec(getWidth() - paddingLeft, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight() - paddingTop, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        // Measure pages added after the workspace has been laid out
        if (getWidth() > 0 && getHeight() > 0) {
            // Same exact measure as addView(View), for pages inserted at an index.
            int paddingTop = getPaddingTop() + getPaddingBottom();
            int paddingLeft = getPaddingLeft() + getPaddingRight();
            child.measure(MeasureSpec.makeMeasureSpec(getWidth() - paddingLeft, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight() - paddingTop, MeasureSpec.EXACTLY));
        }
    }

    public static Workspace findWorkspace(View view) {
        Workspace workspace = null;
        // Walks up the parent chain, stopping at the first Workspace or at a parent that is not a
        // View; returns null if none is found.
        while (view != null) {
            if (view instanceof Workspace) {
                workspace = (Workspace) view;
                break;
            }
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof View) {
                view = (View) parent;
            } else {
                view = null;
            }
        }

        return workspace;
    }

    // reset the layout when change design
    public void resetCellLayouts() {
        int pageCount = getChildCount();

        for (int i = 0; i < pageCount; i++) {
            CellLayout cellLayout = (CellLayout) getChildAt(i);

            if (cellLayout != null) {
                // Every page takes the drawer grid counts from DrawerSettings, whatever this
                // container is.
                cellLayout.updateGrid(DrawerSettings.getCountX(), DrawerSettings.getCountY(), true);
            }
        }
    }

    public void setCellLayoutBackgroudAlpha(int alpha) {
        int pageCount = getChildCount();
        for (int i = 0; i < pageCount; i++) {
            CellLayout cellLayout = (CellLayout) getChildAt(i);
            // Pages without a container or without a container background are skipped.
            if (cellLayout != null && cellLayout.getContainer() != null &&
                    cellLayout.getContainer().getBackground() != null) {
                cellLayout.getContainer().getBackground().setAlpha(alpha);
            }
        }
    }

    public void clearCellLayoutBackgrounds() {
        int pageCount = getChildCount();
        for (int i = 0; i < pageCount; i++) {
            CellLayout cellLayout = (CellLayout) getChildAt(i);
            if (cellLayout != null && cellLayout.getContainer() != null) {
                cellLayout.getContainer().setBackgroundDrawable(null);
            }
        }
    }

    /**
     * Only updates the wallpaper offsets when the size changed.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Offsets are recomputed and resynced only when actions are enabled and the size really
        // changed.
        if (wallpaperActionsEnabled && (w != oldw || h != oldh)) {
            wallpaperOffset.onSizeChanged();
            wallpaperOffset.syncWithScroll(getScrollX());
        }
    }

    public void setAllowScroll(boolean enable) {
        allowScroll = enable;
    }

    /**
     * Column count given to each page created by addScreen.
     */
    protected abstract int getCellLayoutCountX();

    /**
     * Row count given to each page created by addScreen.
     */
    protected abstract int getCellLayoutCountY();
}
