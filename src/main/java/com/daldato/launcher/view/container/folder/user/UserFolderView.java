/*
 * A paged folder panel for a user folder: it loads the bound folder's items, sorts and arranges
 * them into the workspace grid, and lays out the title, edit button, lines, bars and page
 * indicator around the first grid page. bindFolder ends in a full refreshFolder, which reposts
 * itself through TaskExecutor until DataLoadingHelper reports ready. Between onOpen and onClose, a
 * reloading refresh registers the view with VirtualItemFetcher, and onClose unregisters it and
 * unbinds item holders. Clicks on the title or edit button start rename or picker activities, and
 * most other clicks close the folder. Key and touch events go to the drag controller before the
 * default handling.
 */
package com.daldato.launcher.view.container.folder.user;

import com.daldato.dxhome.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.launcher.exported.LauncherHolder;
import com.daldato.launcher.exported.DragController;
import com.daldato.launcher.exported.DragHost;
import com.daldato.launcher.exported.DragManager;
import com.daldato.launcher.exported.AppContext;
import com.daldato.launcher.exported.ItemDataManager;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.BindableItem;
import com.daldato.launcher.exported.DrawerSettings;
import com.daldato.launcher.exported.PrefHelper;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.ActivityLauncher;
import com.daldato.launcher.exported.CellLayoutTag;
import com.daldato.launcher.exported.FolderItemComparator;
import com.daldato.launcher.exported.RefreshFolderRunnable;
import com.daldato.launcher.exported.PostLayoutRunnable;
import com.daldato.launcher.exported.VirtualItemChangedRunnable;
import com.daldato.launcher.exported.ItemStateRunnable;
import com.daldato.launcher.exported.FolderPreviewHelper;
import com.daldato.launcher.exported.FolderVirtualManager;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.ObjectRegistry;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.PackageUtils;
import com.daldato.launcher.exported.DataLoadingHelper;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.exported.AppUpdateListener;
import com.daldato.launcher.exported.ScreenItem;
import com.daldato.launcher.exported.ScreenViewFinder;
import com.daldato.launcher.exported.VirtualItemFetcher;
import com.daldato.launcher.view.container.celllayout.CellLayout;
import com.daldato.launcher.view.container.folder.FolderView;
import com.daldato.launcher.view.container.folder.FolderWorkspaceView;
import com.daldato.launcher.view.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class UserFolderView extends FolderView implements View.OnLongClickListener, AppUpdateListener {

    /**
     * Orders items in sortItems before they are arranged; being static, every instance sorts with
     * this one comparator.
     */
    public static final Comparator itemComparator = new FolderItemComparator();

    private TextView titleView = null;

    private ImageView editButton = null;

    /**
     * Horizontal inset added to cellsLeft when computeViewRect aligns the title and edit button to
     * the grid edges in the multi-row case.
     */
    private int iconPadding = (int) getResources().getDimension(R.dimen.app_icon_drawable_padding);

    /**
     * Spacing used by layoutFolderViews: the bottom line sits one gap below mRect.bottom and the
     * page indicator two gaps below it.
     */
    private int lineGap = (int) getResources().getDimension(R.dimen.user_folder_line_gap);

    /**
     * Smallest spacing kept between title and edit button when the folder is empty or fills less
     * than one row.
     */
    private int titleEditMinGap = (int) getResources().getDimension(
            R.dimen.user_folder_title_and_edit_min_gap);

    /**
     * The list last bound to the workspace; its size selects the layout case in onLayout and
     * computeViewRect, and dispatchDraw checks it for emptiness.
     */
    private List folderItems = new ArrayList();

    /**
     * Fixed height given to the page indicator when it is laid out.
     */
    private int indicatorHeight = ScreenUtils.dpToPx(20); // FIXME hardcode
                                                          // value

    private long lastEditClickTime = 0;

    /**
     * Set by bindFolder for hide folders and cleared by the next ready refresh, so the rename
     * toast can show at most once per bind.
     */
    private boolean hideFolderRenamePending = false;

    /**
     * Starts true, turns false in onOpen and true again in onClose; while false, a reloading
     * refresh adds this view as a fetcher listener.
     */
    private boolean attachedToWindow = true;

    /**
     * Gives access to the live list, not a copy.
     */
    public static List getFolderItemsOf(UserFolderView v) {
        return v.folderItems;
    }

    /**
     * Replaces the list outright and returns the list it stored.
     */
    public static List setFolderItemsOf(UserFolderView v,
            List items) {
        v.folderItems = items;
        return items;
    }

    /**
     * Goes through setItemState, so the call is deferred while data is still loading.
     */
    public static void setItemStateOf(UserFolderView v,
            ItemInfo item, int state) {
        v.setItemState(item, state);
    }

    /**
     * Each of these four accessors returns the same DEBUG flag.
     */
    public static boolean isDebugEnabled() {
        return DEBUG;
    }

    public static boolean isLogEnabled() {
        return DEBUG;
    }

    public static boolean isTraceEnabled() {
        return DEBUG;
    }

    public static boolean isVerboseEnabled() {
        return DEBUG;
    }

    /**
     * Child views are looked up only in onFinishInflate, so they are null until inflation
     * finishes; the dimension and string fields are read from resources here.
     */
    public UserFolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the live list; changes made by a caller affect layout and drawing.
     */
    public List getFolderItems() {
        return folderItems;
    }

    @Override
    public void bindFolder(ItemInfo folderItem) {
        // Only hide folders arm the one-time rename toast checked at the end of refreshFolder.
        if (folderItem.isHideFolder()) {
            hideFolderRenamePending = true;
        }
        super.bindFolder(folderItem);
        workspace.setCellLayoutItem(folderItem);

        if (folderItem.model != null) {
            titleView.setText(folderItem.model.title);
        }

        // Title and edit button shown and lines hidden is the same state setBarsVisible(false,
        // false) sets.
        editButton.setVisibility(View.VISIBLE);

        titleView.setVisibility(View.VISIBLE);

        topLine.setVisibility(View.INVISIBLE);
        bottomLine.setVisibility(View.INVISIBLE);

        // With clipping off, children may draw outside this view's bounds and padding.
        this.setClipChildren(false);
        this.setClipToPadding(false);
        // Start on the first page; refreshFolder reads this page and clamps it to the new page
        // count.
        workspace.setCurrentPage(0);

        // Full refresh: reload items from data and request a layout.
        refreshFolder(true, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every other method uses workspace, so this lookup must run before any bind or refresh.
        workspace = (FolderWorkspaceView) findViewById(R.id.folder_content);
        workspace.setIsTabFolder(false);
        // In the layout editor a fixed 4x4 grid is used; at runtime the grid takes the drawer's
        // column and row counts.
        if (isInEditMode()) {
            workspace.setup(0, 4, 4);
        } else {
            workspace.setup(0, DrawerSettings.getCountX(),
                    DrawerSettings.getCountY());
        }

        // Long presses on the grid reach onLongClick, which starts a drag.
        workspace.setOnLongClickListener(this);

        titleView = (TextView) findViewById(R.id.folder_name);
        pageIndicator = (CircleIndicator) findViewById(R.id.indicator);

        titleView.setFocusable(true);
        titleView.setClickable(true);
        // Title, edit button, the view itself and the grid all send clicks to onClick, which tells
        // them apart by id or identity.
        titleView.setOnClickListener(this);

        editButton = (ImageView) findViewById(R.id.edit_folder_content);
        editButton.setOnClickListener(this);

        setOnClickListener(this);
        workspace.setOnClickListener(this);
    }

    public static UserFolderView newInstance(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with no parent, so the returned root is not attached to any view.
        return (UserFolderView) inflater.inflate(
                R.layout.user_folder , null);
    }

    /**
     * Binds items to the workspace in a fixed order: optionally reload, sort and arrange, bind,
     * fix the page count and indicator, then store the list. If data is not ready, the same
     * arguments are posted as a RefreshFolderRunnable and nothing else happens on this call.
     */
    public void refreshFolder(boolean layout, boolean needRefreshChild) {
        if (!DataLoadingHelper.isReady()) {

            TaskExecutor.post(new RefreshFolderRunnable(this,
                    layout,
                    needRefreshChild));
        } else {
            if (DEBUG) {
                Logger.debug("begin run --------------"
                        + ",layout=" + layout + ",needRefreshChild=" + needRefreshChild);
            }
            // Current page saved before rebinding so the user stays on the same page when it still
            // exists.
            int tempCurPosition = workspace.getCurrentPage();
            List items = folderItems;

            // Old holders are unbound from clickListener before the list is replaced; skipping
            // this leaves them holding the listener.
            if (needRefreshChild) {
                // Remember to unbind to avoid reference leak
                for(ItemInfo o : (List<ItemInfo>) folderItems){
                    if(o.holder instanceof BindableItem){
                        o.holder.unbind(clickListener);
                    }
                }
                // A fresh list from data; without needRefreshChild the current list is re-sorted
                // and rebound as it is.
                items = getFolderItemsInternel();

                // Register fetcher listener
                if (!attachedToWindow) {
                    // Registered only between onOpen and onClose; onClose removes it again.
                    VirtualItemFetcher.getInstance(getContext()).addListener(this);
                }
            }

            // Sorts in place, so a list passed in is reordered for its caller too.
            layoutItems(items);
            setupClickCallback(items);

            // The pages the items need, rounded up, and at least one. Example: 20 items on a
            // 4x4 grid is 2 pages, 16 items is 1 page, and 0 items is 1 page, so the saved page
            // clamps to 0.
            int newPageCount = Math.max(1, (items.size() + DrawerSettings.getCountX() * DrawerSettings.getCountY() - 1)
                    / (DrawerSettings.getCountX() * DrawerSettings.getCountY()));
            // Saved page kept if it still exists, else moved to the last page: page 2 with a new
            // count of 2 becomes page 1.
            if (tempCurPosition < newPageCount) {
                tempCurPosition = tempCurPosition;
            } else {
                tempCurPosition = newPageCount - 1;
            }

            workspace.setCurrentPage(tempCurPosition);

            // Bound at the saved page, then the page is set again once the indicator is attached
            // to the workspace.
            workspace.bindItemsDefault(items);

            // Ensures the workspace has at least one screen before the indicator reads it.
            updatePages();

            pageIndicator.setViewPager(workspace);
            workspace.setCurrentPage(tempCurPosition);
            pageIndicator.invalidate();

            if (DEBUG) {
                Logger.debug("mFolderContent: " + workspace.getCurrentPage());
            }

            if (layout) {
                requestLayout();
            }

            // Flag cleared first, so the toast is tried once even when the folder is empty or the
            // preference is off.
            if (hideFolderRenamePending) {
                hideFolderRenamePending = false;

                if (!items.isEmpty()
                        && PrefHelper.getBoolean("pref_notify_hideFolder_rename")) {
                    ToastUtils.show(R.string.hidefolder_rename_toast,
                            Toast.LENGTH_LONG);
                }
            }

            // Stored only after binding; onLayout, computeViewRect and dispatchDraw read its size.
            folderItems = items;

            if (needRefreshChild) {
                // Any one hidden item is enough, so the scan stops at the first.
                boolean hasHidden = false;
                for (ItemInfo foldItem : (List<ItemInfo>) items) {
                    if (foldItem.isHidden()) {
                        hasHidden = true;
                        break;
                    }
                }

                // Hidden or preview items get an extra layout pass through postLayoutItems,
                // without setting workspace items.
                if (hasHidden
                        || FolderPreviewHelper.getPreviewCount(boundItem.getPreviewSource()) > 0) {
                    // If folder contains hidden items or preview items,
                    // we always post layout
                    postLayoutItems(items, false);
                }
            }
        }
    }

    /** An empty folder still shows one page. */
    private void updatePages() {
        // Adds a screen only when the workspace has no child at all.
        if (workspace.getChildCount() == 0) {
            workspace.addScreen();
        }
    }

    protected void postLayoutItems(final List items,
            final boolean setWorkspaceItems) {
        // Uses TaskExecutor.execute, while the deferred refresh and state changes use
        // TaskExecutor.post.
        TaskExecutor.execute(new PostLayoutRunnable(this,
                items, setWorkspaceItems));
    }

    /**
     * Sort first so arrangeItems assigns grid positions in comparator order over a countX by
     * countY grid.
     */
    protected void layoutItems(final List items) {
        sortItems(items);
        ItemDataManager.arrangeItems(items,
                DrawerSettings.getCountX(), DrawerSettings.getCountY());
    }

    private void sortItems(final List items) {
        Collections.sort(items, UserFolderView.itemComparator);
    }

    /** The workspace under the open folder scrolled: the folder closes. */
    public void onParentScrolled() {
        // Same close call used by background, bar and grid clicks.
        DragManager.getInstance().closeFolder(true, false);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Nothing to reset in this view.
     */
    @Override
    public void onReset() {
    }

    @Override
    public boolean onLongClick(View v) {
        if (DEBUG) {
            Logger.debug(" v = " + v
                    + ", v.tag = " + v.getTag());
        }

        // Long presses on anything whose tag is not an ItemInfo fall through and return false.
        if (v.getTag() instanceof ItemInfo) {
            // Hidden and preview items are never dragged.
            if (((ItemInfo) v.getTag()).isHidden()) {
                return false;
            }

            if(((ItemInfo) v.getTag()).isPreviewItem()){
                return false;
            }

            CellLayoutTag tag = workspace.getCurrentLayout()
                    .getTag();

            // No tag on the current page: the press is consumed without a drag.
            if (tag == null) {
                return true;
            }

            // A drag already in progress is left alone; after starting a drag the method still
            // returns false.
            if (!folderManager.isDragging()) {
                folderManager.forFolder(this)
                        .startDrag(tag);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (DebugConfig.DEBUG) {
            Logger.debug("onClic v=" + v);
        }

        // Title click starts the rename activity with the title and identifier;
        // FLAG_ACTIVITY_NEW_TASK is needed because it starts from an application context, not an
        // activity.
        if (v.getId() == R.id.folder_name) {
            Intent i = new Intent();
            i.setAction("com.daldato.launcher.style.ACTION_RENAME_FOLDER");
            i.setPackage(PackageUtils.getLauncherPackage());
            i.putExtra("title", boundItem.model.title);
            i.putExtra("ci_identifier", boundItem.identifier);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.start(
                    AppContext.getContext(), i);
            StatsReporter.report(boundItem.container,
                    "name",
                    "folder");
        } else if (v.getId() == R.id.edit_folder_content) {
            // If the clock went back past the last click, the stamp is reset so the 2000 ms check
            // does not block clicks.
            if (lastEditClickTime > System.currentTimeMillis()) {
                lastEditClickTime = 0;
            }
            // Edit clicks less than 2000 ms apart are dropped: a click at 10000 opens the picker,
            // one at 11500 is ignored, one at 12001 opens it again.
            if (System.currentTimeMillis() - lastEditClickTime > 2000) {
                Intent i = new Intent();
                i.setAction("com.daldato.launcher.style.ACTION_ACITIVYT_PICKER");
                i.setPackage(PackageUtils.getLauncherPackage());
                i.putExtra(
                        "picker_type",
                        1);
                i.putExtra("picker_folder_identifier",
                        boundItem.identifier);
                // The picker gets the folder's identifier and container, so it knows which folder
                // to add to.
                i.putExtra("picker_for_which_container",
                        boundItem.container);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityLauncher.start(
                        AppContext.getContext(), i);
                lastEditClickTime = System.currentTimeMillis();
                StatsReporter.report(boundItem.container,
                        "add",
                        "folder");
            }
        } else if (v.getId() == R.id.folder_bar_home_top) {
            if(!boundItem.isHideFolder()){
                DragManager.getInstance().closeFolder(true, false);
            }
        } else if (v.getId() == R.id.folder_bar_home_bottom) {
            if(!boundItem.isHideFolder()){
                DragManager.getInstance().closeFolder(true, false);
            }
        } else if (v.getId() == R.id.folder_content) {
            if(!boundItem.isHideFolder()){
                DragManager.getInstance().closeFolder(true, false);
            }
        } else if (v == this) {
            if(!boundItem.isHideFolder()){
                DragManager.getInstance().closeFolder(true, false);
            }
        }

    }

    @Override
    public void onOpen() {
        // Lets the next reloading refresh register this view as a fetcher listener.
        attachedToWindow = false;

    }

    @Override
    public void onClose() {
        // Holders are unbound and the listener removed on every close, whatever the earlier
        // refreshes did.
        attachedToWindow = true;

        for(ItemInfo o : (List<ItemInfo>) folderItems){
            if(o.holder instanceof BindableItem){
                BindableItem item = o.holder ;
                if(item != null){
                    item.unbind(clickListener);
                }
            }
        }

        // Unregister fetcher listener
        VirtualItemFetcher.getInstance(getContext()).removeListener(this);

        // The root view is refreshed only when the registry holds one under this key.
        DragHost rootView = (DragHost) ObjectRegistry.getInstance().get(
                "objectIDs.launcher_root_view");
        if (rootView != null) {
            rootView.refresh();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }catch(Exception o){
            // Ignore measure failures
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After the normal layout, mRect is set from the first grid page and the surrounding views
        // are placed from it.
        super.onLayout(changed, l, t, r, b);
        if (workspace.getChildCount() > 0) {
            CellLayout cl = (CellLayout) workspace.getChildAt(0);
            if (cl != null) {

                // On a 4x4 grid, 13 or more items reach the last row and mRect is the first page's
                // size centered in this view; 12 or fewer use the page's on-screen visible
                // rectangle.
                if (folderItems.size() > DrawerSettings.getCountX()
                        * (DrawerSettings.getCountY() - 1)) { // items reach
                                                        // the last row
                    int top = (this.getHeight() - cl.getMeasuredHeight()) / 2;
                    int left = (this.getWidth() - cl.getMeasuredWidth()) / 2;
                    mRect.set(left, top, this.getWidth() - left,
                            this.getHeight() - top);
                } else {
                    cl.getGlobalVisibleRect(mRect);
                }

                if (DEBUG) {
                    Logger.debug("mRect=" + mRect);
                }

                layoutFolderViews(cl);
            }
        }
    }

    private void layoutFolderViews(CellLayout cl) {
        // cellsLeft centers the cell area on the screen; cellsTop is set before computeViewRect,
        // which reads both.
        cellsLeft = (ScreenUtils.getScreenWidth() - cl
                .getCellsMeasuredWidth()) / 2;
        cellsTop = mRect.top;

        // rect is reused: after this call it holds the edit button's bounds, whose bottom places
        // the top line and top bar.
        Rect rect = this.computeViewRect(this.titleView, cl);
        this.titleView.layout(rect.left, rect.top, rect.right, rect.bottom);

        rect = this.computeViewRect(this.editButton, cl);
        this.editButton.layout(rect.left, rect.top, rect.right, rect.bottom);

        int[] location = new int[2];

        this.workspace.getLocationInWindow(location);
        int windowTop = location[1] - lineGap;

        // layout top line and top bar
        topLine.layout(0, rect.bottom - this.topLine.getMeasuredHeight(),
                ScreenUtils.getScreenWidth(), rect.bottom);
        topBar.layout(0, 0, ScreenUtils.getScreenWidth(),
                rect.bottom - this.topLine.getMeasuredHeight());

        // layout indicator
        int indicatorTop = mRect.bottom + 2 * lineGap;
        // Indicator centered on the screen, two line gaps below the grid area.
        int indicatorLeft = (ScreenUtils.getScreenWidth() - pageIndicator
                .getMeasuredWidth()) / 2;

        pageIndicator.layout(indicatorLeft, indicatorTop, indicatorLeft
                + pageIndicator.getMeasuredWidth(), indicatorTop
                + indicatorHeight);

        // layout bottom line and bottom bar
        int lineBottom = mRect.bottom
                + lineGap;
        // Bottom line one gap below the grid area, with the bottom bar from it to the screen
        // bottom.
        bottomLine.layout(0, lineBottom, ScreenUtils.getScreenWidth(), lineBottom
                + bottomLine.getMeasuredHeight());
        bottomBar.layout(0, lineBottom + bottomLine.getMeasuredHeight(),
                ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
    }

    /**
     * Places the title or edit button in one of three cases chosen by item count: empty, fewer
     * than one row, or at least one row.
     */
    private Rect computeViewRect(View view, CellLayout cl) {
        Rect result = new Rect();
        int cellNum = this.folderItems.size();
        int height = view.getMeasuredHeight();

        // Minimum height of 32 dp for the edit button and 24 dp for the title.
        int editHeight = view.getId() == R.id.edit_folder_content ? ScreenUtils
                .dpToPx(32) : ScreenUtils.dpToPx(24); // FIXME
                                                       // hard
                                                       // code
                                                       // here
        if (height < editHeight) {
            height = editHeight;
        }

        // Empty folder: both views centered on the screen as a pair. With a 1080 screen, 600
        // cells, a 200 title and a 100 button, the spare 300 is above the minimum, so gap is 0,
        // the title starts at 390 and the button at 590, right after it.
        if (cellNum == 0) {
            result.top = (ScreenUtils.getScreenHeight() - height) / 2;
            result.bottom = result.top + height;

            int titleAndEditMeasuredWidth = this.titleView.getMeasuredWidth();
            titleAndEditMeasuredWidth = titleAndEditMeasuredWidth
                    + this.editButton.getMeasuredWidth();

            int emptySpace = cl.getCellsMeasuredWidth()
                    - titleAndEditMeasuredWidth;
            int gap = emptySpace < this.titleEditMinGap ? this.titleEditMinGap
                    : 0;
            int left = (ScreenUtils.getScreenWidth() - gap - titleAndEditMeasuredWidth) / 2;

            if (view.getId() == R.id.folder_name) {
                // 当item个数为0的时候才需要xmin
                result.left = left;
            } else if (R.id.edit_folder_content == view
                    .getId()) {
                result.left = ScreenUtils.getScreenWidth() - left
                        - view.getMeasuredWidth();
            }
            result.right = result.left + view.getMeasuredWidth();
        } else if (cellNum < DrawerSettings.getCountX()) {
            // The view is centered vertically on a line lineHeight above the grid top.
            result.top = this.cellsTop - height / 2 - this.lineHeight;
            result.bottom = result.top + height;

            int titleAndEditMeasuredWidth = this.titleView.getMeasuredWidth();
            titleAndEditMeasuredWidth = titleAndEditMeasuredWidth
                    + this.editButton.getMeasuredWidth();

            int emptySpace = cl.getCellsMeasuredWidth()
                    - titleAndEditMeasuredWidth < this.titleEditMinGap ? this.titleEditMinGap
                    : cl.getCellsMeasuredWidth()
                            - titleAndEditMeasuredWidth;
            int left = (ScreenUtils.getScreenWidth() - emptySpace - titleAndEditMeasuredWidth) / 2;
            if (view.getId() == R.id.folder_name) {
                // 当item个数少于一行的时候，属于一行情况
                result.left = left;
            } else if (R.id.edit_folder_content == view
                    .getId()) {
                result.left = ScreenUtils.getScreenWidth() - left
                        - view.getMeasuredWidth();
            }
            result.right = result.left + view.getMeasuredWidth();

        } else {
            int top = this.cellsTop - height / 2 - this.lineHeight;
            int left = this.cellsLeft + this.iconPadding;

            result.top = top;
            if (view.getId() == R.id.folder_name) {
                // 第一个位置
                result.left = left;
            } else if (view.getId() == R.id.edit_folder_content) {
                // 最后一个位置
                result.left = ScreenUtils.getScreenWidth() - left
                        - view.getMeasuredWidth();
            }
            result.right = result.left + view.getMeasuredWidth();
            result.bottom = result.top + height;
        }

        return result;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The drag controller sees each key event first; the default handling runs only if it is
        // absent or declines.
        DragController dragController = LauncherHolder.getDragController();
        return (dragController != null && dragController.dispatchKeyEvent(event))
                || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        DragController dragController = LauncherHolder.getDragController();
        // Without a drag controller the move is unhandled and the default handling is not called.
        return dragController != null ? dragController.dispatchUnhandledMove(focused, direction)
                : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touch events follow the same order as key events: drag controller first, default
        // handling as fallback.
        DragController dragController = LauncherHolder.getDragController();
        return (dragController != null && dragController.onInterceptTouchEvent(ev))
                || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        DragController dragController = LauncherHolder.getDragController();
        return (dragController != null && dragController.onTouchEvent(ev))
                || super.onTouchEvent(ev);
    }

    /**
     * Paint and values used only to draw the guide text of an empty hide folder.
     */
    private Paint guidePaint = new Paint();

    private final int[] windowLocation = new int[2];

    private final float guideTextSize = getResources().getDimension(R.dimen.guide_message);

    private final String guideMessage = getResources().getString(R.string.hidefolder_guide_message);

    private final String guideMessage2 = getResources().getString(R.string.hidefolder_guide_message2);

    private final int guideColor = getResources().getColor(R.color.guide_message);

    private final int screenWidth = ScreenUtils.getScreenWidth();

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Guide text is drawn over the children, only when the folder is empty and is a hide
        // folder.
        if (folderItems.isEmpty() && boundItem.isHideFolder()) {
            titleView.getLocationOnScreen(windowLocation);

            guidePaint.setColor(guideColor);
            guidePaint.setAntiAlias(true);
            guidePaint.setTextSize(guideTextSize);

            // Text wrapped to the screen width less 22 px.
            List result = wrapGuideText(screenWidth - 22,
                    guidePaint, guideMessage, guideMessage2);
            canvas.save();
            float y = 0;
            for (int i = 0; i < result.size(); i++) {
                float x = 12;
                // When the text fits as exactly two lines, each line is centered; otherwise lines
                // start at x 12.
                if (result.size() == 2) {
                    x = (screenWidth - guidePaint.measureText((String) result.get(i))) / 2.0f;
                }
                // The first baseline is two title heights below the title's screen top, and each
                // next one 1.5 text sizes lower.
                if (y == 0) {
                    y = windowLocation[1] + titleView.getHeight() * 2;
                } else {
                    y += guideTextSize * 1.5;
                }
                canvas.drawText((String) result.get(i), x, y, guidePaint);
            }
            canvas.restore();
        }
    }

    /**
     * Both texts fitting give two lines. Otherwise the second text, or both joined by a space, is
     * cut into pieces narrower than maxWidth, and the lines are returned in order.
     */
    private List wrapGuideText(int maxWidth, Paint paint, String text1,
            String text2) {
        List result = new LinkedList();

        String combined;
        if (paint.measureText(text1) < maxWidth) {
            result.add(text1);

            if (paint.measureText(text2) < maxWidth) {
                result.add(text2);
                return result;
            } else {
                combined = text2;
            }
        } else {
            combined = text1 + " " + text2;
        }

        while (paint.measureText(combined) > maxWidth) {
            String candidate = null;
            // Finds the longest prefix, counting down from the full length, that measures under
            // maxWidth.
            for (int i = combined.length(); i > 0; i--) {
                candidate = combined.substring(0, i);
                if (paint.measureText(candidate) < maxWidth) {
                    break;
                }
            }
            // A space in the prefix moves the break to that space, and the space leads the
            // remainder; with no space the prefix is cut as it stands.
            if (candidate.lastIndexOf(" ") > 0) {
                int spaceIndex = candidate.lastIndexOf(" ");
                candidate = combined.substring(0, spaceIndex);
                combined = combined.substring(spaceIndex);
            } else {
                combined = combined.substring(candidate.length());
            }
            result.add(candidate);
        }
        // A blank remainder is dropped so no empty line is drawn.
        if (!combined.trim().equals("")) {
            result.add(combined);
        }
        return result;
    }

    @Override
    protected List getAllItems() {
        // Returns a new list, so callers can change it without touching folderItems; a null list
        // gives an empty one.
        LinkedList list = new LinkedList();
        if (folderItems != null) {
            list.addAll(folderItems);
        }
        return list;
    }

    @Override
    public void setBarsVisible(boolean visibility, boolean animNeeded) {
        super.setBarsVisible(visibility, animNeeded);
        // FIXME hard code for views' visibility
        if (visibility) {

            if (animNeeded) {
                animateAlpha(editButton, false, false);
                animateAlpha(titleView, false, false);

                animateAlpha(topLine, true, true);
                animateAlpha(bottomLine, true, true);
            } else {
                editButton.setVisibility(View.INVISIBLE);

                titleView.setVisibility(View.INVISIBLE);

                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            if (animNeeded) {
                animateAlpha(editButton, true, true);
                animateAlpha(titleView, true, true);

                animateAlpha(topLine, false, false);
                animateAlpha(bottomLine, false, false);

            } else {
                editButton.setVisibility(View.VISIBLE);

                titleView.setVisibility(View.VISIBLE);

                topLine.setVisibility(View.INVISIBLE);
                bottomLine.setVisibility(View.INVISIBLE);
            }
        }
    }

    private List getFolderItemsInternel() {
        if (DEBUG) {
            Logger.debug(
                    "FolderVirtual getFolderItemsInternel ,FolderVirtualManager.mIsFetching="
                            + FolderVirtualManager.isFetching);
        }
        List items = new ArrayList();

        // Fills items with the folder's stored contents by identifier.
        ItemDataManager.getInstance().loadFolderItems(boundItem.identifier,
                items);

        // Filtering is skipped for hide folders and for folders that do not ask for it.
        if (!boundItem.isHideFolder()
                && boundItem.shouldFilterItems()) {
            ItemDataManager.filterItems(items);
        }

        ItemInfo aiPreview = boundItem
                .getPreviewItem();
        // Any preview item is appended last; layoutItems then sorts it into place.
        if (aiPreview != null) {
            items.add(aiPreview);
        }

        return items;
    }

    @Override
    public void onVirtualItemChanged(ScreenItem screenItem) {
        // Only items of type folder_virtual are handled; others and null are ignored.
        if (screenItem != null && "folder_virtual".equals(screenItem.type)) {
            if (screenItem.view == null) {
                // A missing view is looked up by container id before the change is posted.
                screenItem.view = ScreenViewFinder.getInstance(getContext())
                        .find(screenItem.containerId);
            }
            TaskExecutor.post(new VirtualItemChangedRunnable(this,
                    screenItem));
        }
    }

    private void setItemState(final ItemInfo info, final int state) {
        // Deferred like refreshFolder: while data is loading the change is posted as an
        // ItemStateRunnable.
        if (!DataLoadingHelper.isReady()) {
            TaskExecutor.post(new ItemStateRunnable(this, info,
                    state));
        } else {
            if (info != null) {
                if (state == 0) {
                    // The low eight flag bits are cleared, then state 0 sets 1, state 1 sets 2 and
                    // any other state sets 4; flags 0x1304 with state 1 become 0x1302.
                    info.flags &= ~0xff;
                    info.flags |= 1;
                } else if (state == 1) {
                    info.flags &= ~0xff;
                    info.flags |= 2;
                } else {
                    info.flags &= ~0xff;
                    info.flags |= 4;
                }
                // Redraws the item's view, if it has one, so the new state shows.
                if (info.getView() != null) {
                    info.getView().invalidate();
                }
            }
        }
    }
}
