/*
 * Runs the launcher's app drawer as a RelativeLayout that owns one grid section (drawerData) shown
 * by a DrawerSlidingView, along with a bottom button bar, a tools strip, a popup menu and a sort
 * dialog. App lists from the launcher are held in pendingList until a slide animation ends.
 * buildDrawerItems then turns them into top-level items and folders, which are written into
 * drawerData's list in place (clear, then addAll) rather than replacing it. Many edits follow one
 * pattern: save the current screen info, change the list or the database through DrawerAppRemover,
 * rebuild, then call refreshData with the saved info. Drag, folder, theme, key and touch events
 * reach it through the listener interfaces it implements.
 */
package com.nd.hilauncherdev.drawer.view;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.AppListLoader;
import com.nd.hilauncherdev.app.SerializableAppInfo;
import com.nd.hilauncherdev.app.view.AppDrawerIconMaskTextView;
import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.classify.ClassifyManager;
import com.nd.hilauncherdev.drawer.data.DrawerAppRemover;
import com.nd.hilauncherdev.drawer.data.DrawerDataCache;
import com.nd.hilauncherdev.drawer.data.PendingAppManager;
import com.nd.hilauncherdev.drawer.item.DrawerFolderItem;
import com.nd.hilauncherdev.drawer.item.DrawerItem;
import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.drawer.recommend.AppUpgradeManager;
import com.nd.hilauncherdev.drawer.recommend.RecommendIconUtil;
import com.nd.hilauncherdev.drawer.recommend.RecommendManager;
import com.nd.hilauncherdev.drawer.util.SortComparators;
import com.nd.hilauncherdev.drawer.view.searchbox.SearchCallback;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResult;
import com.nd.hilauncherdev.folder.core.FolderOpenController;
import com.nd.hilauncherdev.folder.core.FolderManager;
import com.nd.hilauncherdev.folder.view.FolderDialogHelper;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.FrameworkCallbacks;
import com.nd.hilauncherdev.framework.choosedialog.AppChooseDialogActivity;
import com.nd.hilauncherdev.framework.effect.EffectAnimation;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLightbar;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonViewHolder;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.framework.view.draggersliding.DragItem;
import com.nd.hilauncherdev.framework.view.draggersliding.DraggerLayout;
import com.nd.hilauncherdev.framework.view.draggersliding.data.DragGridBase;
import com.nd.hilauncherdev.framework.view.draggersliding.data.DragGridLayout;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.ColorUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.LaunchUtil;
import com.nd.hilauncherdev.kitset.util.PlatformChecks;
import com.nd.hilauncherdev.kitset.util.SelfLaunchChecker;
import com.nd.hilauncherdev.kitset.util.LogUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.DragDropController;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.config.DataStateChecker;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.drag.DropSource;
import com.nd.hilauncherdev.launcher.drag.ItemContainer;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.view.DragView;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.EditableIconView;
import com.nd.hilauncherdev.myphone.notificationbar.QuickNtfBarController;
import com.nd.hilauncherdev.settings.DrawerSettingsActivity;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.settings.adapter.OptionAdapter;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.ThemeResources;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.support.DrawerButtonDrawables;
import com.nd.hilauncherdev.theme.support.ThemeChangeListener;
import com.nd.hilauncherdev.theme.support.ThemeChangeNotifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 抽屉主界面，负责和Launcher界面的交互
 */
public class DrawerMainView extends RelativeLayout implements DrawerView, FrameworkCallbacks.ItemActionListener,
        FrameworkCallbacks.DropTarget, FrameworkCallbacks.DragListener, CommonSlidingView.OnItemClickListener,
        CommonSlidingView.OnItemLongClickListener, CommonSlidingView.OnCommonSlidingViewMenuListener,
        CommonSlidingView.OnCommonSlidingViewSnapListener, CommonSlidingView.OnCommonSlidingViewDataListener,
        ThemeChangeListener {

    public static boolean drawerStateFlag = false;

    /**
     * bottomLayout and toolsLayout are shown or hidden together by showAllToolsAndMenu,
     * scrollAndHideTools and setVisibility, and setVisibility leaves both alone while the sliding
     * view is editing.
     */
    private ViewGroup bottomLayout;
    private ViewGroup toolsLayout;
    Launcher launcher;
    /**
     * Must be set through setLauncherDragController before drag events or a back key arrive,
     * because handleKey, onDragStart, onDragEnd and onItemLongClick read it directly.
     */
    private DragDropController launcherDragController;

    /**
     * 滑动视图，承载所有抽屉内容
     */
    DrawerSlidingView slidingView;

    private CommonLightbar lightbar;
    ImageView homeButton;
    ImageView searchButton;
    ImageView moreButton;
    /**
     * Holds the last drawable passed to setBackgroundDrawable, and keeps it even when the launcher
     * has drawer backgrounds disabled.
     */
    public Drawable background;
    /**
     * Assigned from outside this class; setVisibility switches it with the drawer while editing,
     * and showAllToolsAndMenu hides it.
     */
    public ViewGroup bottomContainer;
    /**
     * May be null; when a long press starts a drag its background is cleared.
     */
    View moveToLauncherZone;
    /**
     * The folder cell last opened by openFolder or reached by a folder hit in focusSearchResult;
     * updateFocusedFolder and refreshFocusedFolderState read the folder back from its view holder
     * tag.
     */
    View focusedView;

    // 所有应用数据结构
    DragGridBase drawerData;

    // 拖动的view
    private View pendingDragView;

    // 网格尺寸
    private int[] gridSize;

    // 菜单管理
    private MenuController menuController;

    /**
     * Injected by setFolderController; openFolder, openPendingFolder, focusSearchResult and
     * onFolderContentEdited call it directly, while handleKey checks it for null first.
     */
    FolderOpenController folderController;

    /**
     * A folder waiting behind an unlock dialog; openPendingFolder opens it only when the returned
     * id matches, and scheduleFocusedUpdate posts a reload only while it is set.
     */
    FolderInfo pendingFolder;

    public ProgressDialog progressDialog;

    /**
     * Rebuilt on every showSortMenu call; setVisibility dismisses it when the drawer is hidden.
     */
    CustomDialog sortDialog;

    private CustomDialog.CustomDialogBuilder sortDialogBuilder;

    private OptionAdapter sortAdapter;

    /**
     * Set to true on every setSlideProgress call; while it is still false, locateSearchResult
     * parks the result in the sliding view instead of focusing it now.
     */
    boolean searchMode;

    // 用于在未初始化完成时添加数据
    // 暂时记录存放
    private List pendingList;

    /**
     * Always holds exactly one section, drawerData, and is refilled by assembleAppsData.
     */
    private List sectionList = new ArrayList();

    // 抽屉是否处于打开状态
    private boolean shown = false;

    /**
     * appCount is the number of entries expected. setAppList resets it, and addNewItems,
     * removeMatching and addSpecialItem adjust it. loadedCount counts icon loads reported to
     * AppsRefreshListener, which finishes first-time setup once loadedCount reaches appCount.
     */
    private int appCount;
    private int loadedCount;
    private AppsRefreshListener appsLoadListener;

    /**
     * setAppList reads it from DataStateChecker; while it is false, long presses on apps only show
     * a tip, and icon loads are counted toward first-time setup.
     */
    boolean appsInitialized;

    private DrawerPreviewManager viewController;
    private LauncherSettings settings;
    SharedPreferences prefs;
    /**
     * The drawer's open fraction: isOpen treats anything above 0.001 as open, and onAnimationEnd
     * snaps the value to 0 or 1.0.
     */
    private float slideOffset;
    // 打开动画实际使用的效果
    private int lastOpenEffect;
    /**
     * Both animations are loaded on first use by hideTools and showTools, then reused.
     */
    private Animation toolsExitAnimation;
    private Animation toolsEnterAnimation;

    /**
     * Handed out by getDrawerHandler so other code can post work that runs against this view.
     */
    Handler handler = new DrawerHandler(this);

    /**
     * 为true时按返回键不关闭抽屉
     */
    private boolean preventFlag = false;
    /**
     * One listener instance is shared by the home, search and more buttons.
     */
    private OnClickListener toolbarClickListener = new ToolbarClickListener(this);
    private FolderManager folderManager = FolderManager.getInstance();

    public DrawerMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawerMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerMainView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The file name and mode select the private "settings" preferences that prefs keeps for
        // later reads.
        prefs = getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        settings = LauncherSettings.getInstance();

        bottomLayout = (ViewGroup)findViewById(R.id.drawer_bottom_layout);
        toolsLayout = (ViewGroup)findViewById(R.id.drawer_tools_layout);
        viewController = new DrawerPreviewManager(this);

        slidingView = (DrawerSlidingView)findViewById(R.id.drawer_sliding_view);
        lightbar = (CommonLightbar)findViewById(R.id.drawer_lightbar);
        slidingView.setDrawerMainView(this);

        // bottom

        homeButton = (ImageView)findViewById(R.id.drawer_home_btn);
        searchButton = (ImageView)findViewById(R.id.drawer_search_btn);
        moreButton = (ImageView)findViewById(R.id.drawer_more_btn);
        LauncherPrefs launcherPrefs = LauncherPrefs.getInstance();
        // A different menu icon is used while LauncherPrefs has the drawer menu's new flag set;
        // refreshTheme repeats this check, but only for the default theme.
        if (launcherPrefs.isDrawerMenuNew()) {
            moreButton.setImageResource(R.drawable.drawer_menu_btn_new);
        }

        bottomLayout.setBackgroundDrawable(null);

        menuController = new MenuController();
        // The overridden setBackgroundDrawable fetches a launcher from LauncherState if none is
        // set yet. Unless drawer backgrounds are disabled, a null argument paints the solid
        // translucent color rather than clearing the background.
        this.setBackgroundDrawable(null);
        // 设置网格
        gridSize = readGridSize();
        // 设置是否循环滚动
        slidingView.setEndlessScrolling(settings.isDrawerRollingCycle());

        // light
        lightbar.setNormalLighter(ThemeResources.getInstance().getDrawable("launcher_light_point_normal"));
        lightbar.setSelectedLighter(ThemeResources.getInstance().getDrawable("launcher_light_point_selected"));
        slidingView.setLightbar(lightbar);

        LogUtil.log("findViewById DrawerSlidingView OK");
        // gridSize must be read before this call, because assembleAppsData creates drawerData from
        // gridSize on first use. drawerData must then exist before bindDrawerData hands it to the
        // sliding view.
        slidingView.setSections(assembleAppsData());
        LogUtil.log("DrawerMainView assembleList OK");
        slidingView.setOnDataListener(this);
        slidingView.setOnSnapListener(this);
        slidingView.setOnItemClickListener(this);
        slidingView.setOnItemLongClickListener(this);
        slidingView.setOnMenuListener(this);
        setSlidingEnabled(settings.isDrawerSlidingEnabled());

        // 初始化toolbar
        homeButton.setOnClickListener(toolbarClickListener);
        searchButton.setOnClickListener(toolbarClickListener);
        moreButton.setOnClickListener(toolbarClickListener);

        bindDrawerData();
        refreshTheme();
        // 注册主题更换监听
        ThemeChangeNotifier.getInstance().register(this);

        // 适配透明状态栏
        int statusBarHeight;
        // With a transparent status bar, the top padding equals the status bar height dimension so
        // the content starts below the bar; otherwise the top padding is set to 0. The other three
        // sides keep their current padding.
        if (LauncherSettings.getInstance().isStatusBarTransparent())
            statusBarHeight = getResources().getDimensionPixelSize(R.dimen.status_bar_height);
        else
            statusBarHeight = 0;
        setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());

        // This runs after refreshTheme because refreshTheme only reapplies background modes 0 and
        // 1, so a custom image (mode 2) is applied here.
        applyBackgroundFromSettings();
        LogUtil.log("DrawerMainView onFinishInflate OK");
    }

    /**
     * 将所有数据传递给DrawerSlidingView进行解析 
     */
    private void bindDrawerData() {
        slidingView.setDrawerData(drawerData);
    }

    @Override
    public void setLauncher(Launcher launcher) {
        // The launcher is passed on to the sliding view and the preview manager; onAnimationEnd,
        // handleKey, onItemClick and the menu paths dereference it.
        this.launcher = launcher;
        slidingView.setLauncher(launcher);
        viewController.init(launcher);

    }

    // 设置拖动控制器，抽屉中的拖动需要与Launcher交互
    public void setLauncherDragController(
                    DragDropController dragController) {
        // Registers the sliding view as both drag source and item container, and this view as a
        // drag listener; onDragStart and onDragEnd compare getDropSource() with slidingView so
        // they react only to drags that began in the drawer.
        launcherDragController = dragController;
        slidingView.setDragController(launcherDragController);
        launcherDragController.setDragSource((DropSource)slidingView);
        launcherDragController.setItemContainer((ItemContainer)slidingView);
        launcherDragController.addDragListener(this);
    }

    public DrawerSlidingView getSlidingView() {
        return slidingView;
    }

    // 用于展开动画
    @Override
    public void setSlideProgress(float offset, boolean prepareOpen) {
        searchMode = true;

        super.cancelLongPress();
        // Stored before the branch below because isOpen reads slideOffset: an offset of 0.5 takes
        // the open branch, and 0 takes the close branch.
        slideOffset = offset;

        // 当前抽屉处于打开状态
        if (isOpen()) {
            shown = true;

            // 设置可见
            setVisibility(View.VISIBLE);
            // showAllTools(false) clears preventFlag, so the back key can close the drawer again
            // after this open.
            showAllTools(false);
            bottomLayout.setVisibility(View.VISIBLE);
            toolsLayout.setVisibility(View.VISIBLE);

            if (prepareOpen) {
                // 开启动画
                AnimationSet set = new AnimationSet(true);
                // The effect setting picks the animation, and its resolved type is kept in
                // lastOpenEffect so a later close can mirror it.
                EffectAnimation animation = new EffectAnimation(settings.getDrawerShowHide(), 0);
                lastOpenEffect = animation.getEffectType();
                set.addAnimation(animation);
                set.setDuration(300);
                startAnimation(set);
            } else {
                // Without an animation, onAnimationEnd is called directly so the same finishing
                // work (offset handoff, reset and pending commit) still runs.
                onAnimationEnd();
            }
        }
        // 当前抽屉处于关闭状态
        else {
            shown = false;

            // 关闭动画
            if (prepareOpen) {
                AnimationSet set = new AnimationSet(true);
                int showHideWay = settings.getDrawerShowHide();
                // When the show/hide setting equals 1, the close replays lastOpenEffect, the
                // effect the previous open actually used; any other setting value is passed
                // straight through. The second argument is 0 for opening and 1 here.
                EffectAnimation animation = new EffectAnimation(showHideWay == 1 ? lastOpenEffect : showHideWay, 1);
                set.addAnimation(animation);
                set.setDuration(300);
                startAnimation(set);
            } else {
                onAnimationEnd();
            }
        }
    }

    @Override
    protected void onAnimationEnd() {
        // Overrides View.onAnimationEnd, so it runs both when the AnimationSet from
        // setSlideProgress finishes and on the direct calls. The launcher gets the final offset
        // first. A closed drawer then resets the sliding view and hides this view, while an open
        // one snaps the offset to 1.0. commitPending runs last, so a list queued during the motion
        // is applied after it.
        launcher.setDrawerOffset(slideOffset);
        if (!isOpen()) {
            slideOffset = 0;
            slidingView.resetState();
            setVisibility(View.GONE);
        } else {
            slideOffset = 1.0f;
        }
        commitPending();
    }

    /**
     * 切换到最新安装的程序所在的页面
     * 
     * @return true：处理了缓存，false：没有可处理的缓存
     */
    public boolean applyPendingHighlight() {

        boolean isApply;
        PendingAppManager manager = PendingAppManager.getInstance();
        // Only the top-level list is searched, and the page is the index divided by columns times
        // rows: with a 5x4 grid, an app at index 43 lands on page 43 / 20 = 2. With an empty list
        // nothing is consumed and false is returned, so the pending record waits. Otherwise the
        // record is cleared and true is returned even when the app is not found.
        if (manager.hasPendingApp() && drawerData.getDataList().size() != 0) {
            String[] info = manager.getPendingApp();
            if (info != null) {
                String packageName = info[0];
                String className = info[1];
                ShortcutInfo target = new ShortcutInfo();
                target.intent = new Intent();
                target.intent.setComponent(new ComponentName(packageName, className));
                // 寻找component
                int index = indexOfShortcut(drawerData.getDataList(), target);
                if (index != -1) {
                    int page = index / (drawerData.getColumnNum() * drawerData.getRowNum());
                    setLightbarPosition(page);
                }
            }
            manager.clearPendingApp();
            isApply = true;
        } else {
            isApply = false;
        }
        return isApply;
    }

    public void setLightbarPosition(int position) {
        slidingView.setCurrentScreen(position);
        lightbar.update(position);
    }

    @Override
    public boolean isOpen() {
        return slideOffset > 0.001f;
    }

    /**
     * Runs at the end of every slide and from setAppList while open. With no queued list it only
     * tries to jump to a newly installed app. Otherwise it rebuilds drawerData's list in place
     * from pendingList, resets the layout and reloads the sliding view. It then drops pendingList
     * so later edits go straight to drawerData.
     */
    private void commitPending() {
        if (pendingList == null) {
            applyPendingHighlight();
        } else {
            List list = drawerData.getDataList();
            list.clear();
            list.addAll(buildDrawerItems(pendingList));
            slidingView.resetLayout();
            slidingView.reloadData();
            pendingList.clear();
            pendingList = null;
        }
    }

    /**
     * Does the same list rebuild as commitPending but leaves the sliding view's layout and loaded
     * data untouched; nothing happens when no list is queued.
     */
    public void flushPendingList() {
        if (pendingList != null) {
            List list = drawerData.getDataList();
            list.clear();
            list.addAll(buildDrawerItems(pendingList));
            pendingList.clear();
            pendingList = null;
        }
    }

    // 设置程序列表
    @Override
    public void setAppList(List list) {
        // A null list is ignored. Entries are added to a new pendingList, and addNewItems,
        // removePackage, updateItems and addSpecialItem check pendingList first, so changes made
        // before the commit land in the queued list.
        if (list != null) {
            pendingList = new ArrayList();
            pendingList.addAll(list);
            // appCount starts from the size of the whole incoming list and becomes the target that
            // AppsRefreshListener counts icon loads up to.
            appCount = loadedCount = 0;
            appCount = pendingList.size();
            appsInitialized = DataStateChecker.isAppsInitialized(getContext());
            // The icon-loaded listener is installed only while DataStateChecker reports that the
            // first full load has not been recorded.
            if (!appsInitialized) {
                appsLoadListener = new AppsRefreshListener();
                slidingView.setIconLoadedListener(appsLoadListener);
            }
            // Only the ShortcutInfo entries go to the background AddAppsTask and to
            // DrawerDataCache.
            final List shortcuts = new ArrayList();
            for (int i = 0, size = pendingList.size(); i < size; i++) {
                SlidingItem item = (SlidingItem)pendingList.get(i);
                if (item instanceof ShortcutInfo) {
                    shortcuts.add((ShortcutInfo)item);
                }
            }
            ThreadUtil.execute(new AddAppsTask(this, shortcuts));
            DrawerDataCache.getInstance().putAll(shortcuts);
            // While the drawer is closed, the queue waits for the next onAnimationEnd; while it is
            // open, the queue is applied at once.
            if (isOpen()) {
                commitPending();
            }
        }
    }

    // 添加新程序
    @Override
    public void addNewItems(List list) {
        if (list != null && list.size() != 0) {
            // Entries that DrawerAppRemover.existsInDrawer already knows are dropped, so a
            // repeated install event adds nothing.
            List newList = filterExistingItems(list);

            if (newList == null || newList.size() == 0) {
                return;
            }

            // appCount grows only by the genuinely new apps, and flushDrawerState clears pending
            // and new-app marks only while the drawer is open.
            appCount += newList.size();
            flushDrawerState();

            // 刷新推荐开关状态
            if (launcher.getDrawerAssistant() != null && launcher.getDrawerAssistant().isRefreshPending()) {
                launcher.getDrawerAssistant().setRefreshPending(false);
            }

            FolderInfo targetFolder = null;
            RecommendManager recommendManager = RecommendManager.getInstance();

            for (int i = 0; i < newList.size(); i++) {

                ShortcutInfo shortcutInfo = (ShortcutInfo)newList.get(i);
                if (shortcutInfo.componentName != null) {
                    // Each new app is looked up in RecommendManager by package. A hit goes to the
                    // front of a recommend folder instead of the grid, and the folder found for
                    // the first hit is reused for later hits through targetFolder.
                    RecommendManager.RecommendItem _item = recommendManager.queryItem(getContext(),
                                                                                             shortcutInfo.componentName
                                                                                            .getPackageName());
                    if (_item != null) {
                        FolderInfo folder = targetFolder;
                        if (folder == null) {
                            List currentList;
                            if (pendingList != null) {
                                currentList = pendingList;
                            } else {
                                currentList = drawerData.getDataList();
                            }

                            // 查找'软件推荐'和'游戏推荐'
                            for (int j = 0; j < currentList.size(); j++) {
                                SlidingItem item = (SlidingItem)currentList.get(j);
                                if (item instanceof FolderInfo) {
                                    FolderInfo _folder = (FolderInfo)item;
                                    // Because && binds tighter than ||, this matches an
                                    // app-recommend folder for kitset items, or a game-recommend
                                    // folder for game items.
                                    if ((RecommendIconUtil.isAppRecommendFolder(getContext(), _folder) && _item.isKitset())
                                                 || (RecommendIconUtil.isGameRecommendFolder(this.getContext(), _folder))
                                                && _item.isGame()) {
                                        folder = _folder;
                                        break;
                                    }
                                }
                            }
                        }

                        if (folder != null) {

                            // 软件中心推荐 => 放入文件夹
                            if (shortcutInfo.id == -1L) {
                                // An id of -1 means the app has no database row yet, so it is
                                // inserted first and takes the returned id.
                                shortcutInfo.id = DrawerAppRemover.insertApp(getContext(), shortcutInfo);
                            }
                            // Inserted at index 0 so the app leads the folder's contents; the
                            // package's recommendation records are deleted right after.
                            folder.contents.add(0, new DrawerSpecialItem(shortcutInfo));
                            // 清除标签
                            recommendManager.deleteItems(getContext(), _item.pkg);
                        }
                        targetFolder = folder;
                    }
                }
            }

            // 放入文件夹后直接刷新文件夹内视图
            if (targetFolder != null) {
                // When any app went into a folder, only a refresh happens here, because the
                // folder's contents were already changed in place above.
                int[] array = slidingView.getCurrentScreenInfo(drawerData);
                // 刷新视图
                slidingView.refreshData(drawerData, array);
            } else {
                // 将所有新增图标都放到最后位置
                int[] array = slidingView.getCurrentScreenInfo(drawerData);
                List drawerList = null;
                if (pendingList != null) {
                    drawerList = pendingList;
                } else {
                    drawerList = drawerData.getDataList();
                }

                // Each app is appended with its position set to the current list size, so with 30
                // entries the new apps get positions 30, 31 and so on in arrival order.
                for (int index = 0, count = newList.size(); index < count; index++) {
                    ShortcutInfo info = (ShortcutInfo)newList.get(index);
                    info.setPosition(drawerList.size());
                    // 尚无数据库记录时先写入数据库
                    if (info.id == -1L) {
                        info.id = DrawerAppRemover.insertApp(getContext(), info);
                    }
                    drawerList.add(new DrawerSpecialItem(info));
                }
                // 刷新视图
                slidingView.refreshData(drawerData, array);
            }
        }
    }

    // 卸载程序
    @Override
    public void removePackage(String pkgName) {
        int[] array = slidingView.getCurrentScreenInfo(drawerData);
        // Removals go to pendingList while one is queued; otherwise commitPending's rebuild from
        // that list would bring the app back. The sliding view is refreshed only if something
        // matched.
        List list = pendingList != null ? pendingList : drawerData.getDataList();
        if (removeMatching(list, pkgName)) {
            slidingView.refreshData(drawerData, array);
        }
    }

    /**
     * The filter is either a ComponentName, matching one activity exactly, or a package name
     * String, matching every activity of that package; both top-level entries and folder children
     * are checked. Any other filter type matches nothing. Each removal decrements appCount,
     * entries without a component are logged and kept, and the result says whether anything was
     * removed.
     */
    private boolean removeMatching(List list, Object filterObject) {
        boolean changed = false;
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            SlidingItem item = (SlidingItem)iterator.next();
            if (item instanceof ShortcutInfo) {
                ShortcutInfo shortcutInfo = (ShortcutInfo)item;
                if (shortcutInfo.intent != null && shortcutInfo.intent.getComponent() != null) {
                    if (filterObject instanceof ComponentName) {
                        if (shortcutInfo.intent.getComponent().equals(filterObject)) {
                            iterator.remove();
                            appCount--;
                            if (!changed) {
                                changed = true;
                            }
                        }
                    } else if (filterObject instanceof String) {
                        if ((shortcutInfo.intent.getComponent().getPackageName()).equals(filterObject)) {
                            iterator.remove();
                            appCount--;
                            if (!changed) {
                                changed = true;
                            }
                        }
                    }
                } else {
                    Log.e("DrawerMainView", shortcutInfo.toString());
                }
                continue;
            }
            if (item instanceof FolderInfo) {
                FolderInfo folderInfo = (FolderInfo)item;
                // Folder children are scanned from the end so that removing one does not shift the
                // indices still to be visited.
                for (int i = folderInfo.contents.size() - 1; i >= 0; i--) {
                    ShortcutInfo child = folderInfo.contents.get(i);
                    if (child.intent != null && child.intent.getComponent() != null) {
                        if (filterObject instanceof ComponentName) {
                            if (child.intent.getComponent().equals(filterObject)) {
                                folderInfo.contents.remove(child);
                                appCount--;
                                if (!changed) {
                                    changed = true;
                                }
                            }
                        }
                        else if (filterObject instanceof String) {
                            if ((child.intent.getComponent().getPackageName()).equals(filterObject)) {
                                folderInfo.contents.remove(child);
                                appCount--;
                                if (!changed) {
                                    changed = true;
                                }
                            }
                        }
                    } else {
                        Log.e("DrawerMainView", child.toString());
                    }
                }
                if (folderInfo.getAppCount() <= 0 && canDissolveFolder(folderInfo)) {
                    dissolveFolder(list, folderInfo);
                    iterator.remove();
                    break;
                }
            }
        }
        return changed;
    }

    /**
     * Only ordinary folders may vanish when emptied: recommend, game-recommend and live folders
     * are kept, and so are DrawerFolderItem folders of type 6.
     */
    private boolean canDissolveFolder(FolderInfo folderInfo) {
        boolean isDrawerSoftFolder = false;
        if (folderInfo instanceof DrawerFolderItem) {
            isDrawerSoftFolder = ((DrawerFolderItem)folderInfo).getType() == 6;
        }

        return !RecommendIconUtil.isAppRecommendFolder(getContext(), folderInfo)
                && !RecommendIconUtil.isGameRecommendFolder(getContext(), folderInfo)
                && !RecommendIconUtil.isLiveFolder(getContext(), folderInfo) && !isDrawerSoftFolder;
    }

    @Override
    public void updateItems(List list) {
        if (list == null || list.size() == 0)
            return;

        // As in addNewItems, entries DrawerAppRemover already knows are filtered out; when none
        // remain, only the drawer assistant's pending-refresh flag is cleared.
        List newList = filterExistingItems(list);

        if (newList == null || newList.size() == 0) {
            // 刷新推荐开关状态
            if (launcher.getDrawerAssistant() != null && launcher.getDrawerAssistant().isRefreshPending()) {
                launcher.getDrawerAssistant().setRefreshPending(false);
            }
            return;
        }

        // Check to see if the resolve list changed
        List currentList = null;
        if (pendingList != null) {
            currentList = pendingList;
        } else {
            currentList = drawerData.getDataList();
        }
        boolean needRefresh = false;
        int first = 0;
        // Every entry of newList is treated as belonging to the package of its first entry, and
        // that whole package is compared against the current list.
        ShortcutInfo firstInfo = ((ShortcutInfo)newList.get(first));
        String pkgName = firstInfo.intent.getComponent().getPackageName();

        int size = newList.size();
        int pkgCount = countPackage(currentList, pkgName);
        // If the drawer holds as many entries of the package as the update, and each component is
        // already present, the view is only refreshed. Otherwise the package is removed and the
        // new entries are added again, as with 2 activities in the drawer against 3 in the update.
        if (pkgCount == size) {
            for (int i = first; i < size; i++) {
                ShortcutInfo info = (ShortcutInfo)newList.get(i);
                if (!hasMatchingComponent(currentList, info)) {
                    needRefresh = true;
                    break;
                }
            }
        } else {
            needRefresh = true;
        }
        // 刷新推荐开关状态
        if (launcher.getDrawerAssistant() != null && launcher.getDrawerAssistant().isRefreshPending()) {
            launcher.getDrawerAssistant().setRefreshPending(false);
        }
        if (!needRefresh) {
            int[] positions = slidingView.getCurrentScreenInfo(drawerData);
            slidingView.refreshData(drawerData, positions);
        } else {
            removePackage(pkgName);
            addNewItems(newList);
        }

    }

    /**
     * Returns the index of the first top-level shortcut with the same component, or -1; folder
     * contents are not searched, so an app inside a folder gives -1.
     */
    private int indexOfShortcut(List list, ShortcutInfo shortcutInfo) {
        ComponentName component = shortcutInfo.intent.getComponent();
        int count = list.size();
        for (int index = 0; index < count; index++) {
            SlidingItem item = (SlidingItem)list.get(index);
            if (item instanceof ShortcutInfo) {
                if (((ShortcutInfo)item).intent.getComponent().equals(component)) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Searches top-level shortcuts and folder children for the filter's component. Recommend
     * entries and type 6 DrawerItems are skipped, so they never count as a match.
     */
    private boolean hasMatchingComponent(List list, ShortcutInfo filterInfo) {
        boolean hasMatchingComponent = false;
        for (int i = 0; i < list.size(); i++) {
            SlidingItem item = (SlidingItem)list.get(i);

            if (item instanceof DrawerItem) {
                if (((DrawerItem)item).isRecommendApp() || ((DrawerItem)item).isRecommendGame())
                    continue;
                else if (((DrawerItem)item).getType() == 6)
                    continue;
            }

            if (item instanceof ShortcutInfo) {
                ShortcutInfo info = (ShortcutInfo)item;
                if (info.intent != null && info.intent.getComponent() != null) {
                    if (info.intent.getComponent().equals(filterInfo.intent.getComponent())) {
                        return true;
                    }
                } else {
                    Log.e("DrawerMainView", info.toString());
                }
            } else if (item instanceof FolderInfo) {
                FolderInfo folderInfo = (FolderInfo)item;
                for (int j = folderInfo.contents.size() - 1; j >= 0; j--) {
                    ShortcutInfo info = folderInfo.contents.get(j);
                    if (info.intent != null && info.intent.getComponent() != null) {
                        if (info.intent.getComponent().equals(filterInfo.intent.getComponent())) {
                            return true;
                        }
                    } else {
                        Log.e("DrawerMainView", info.toString());
                    }
                }
            }
        }
        return hasMatchingComponent;
    }

    /**
     * Counts entries of pkgName at top level and inside folders, with the same skips as
     * hasMatchingComponent so the two agree in updateItems; a null list or package gives 0.
     */
    private int countPackage(List list, String pkgName) {

        int count = 0;
        if (list != null && pkgName != null) {
            for (int i = 0; i < list.size(); i++) {
                SlidingItem item = (SlidingItem)list.get(i);
                if (item instanceof DrawerItem) {
                    if (((DrawerItem)item).isRecommendApp() || ((DrawerItem)item).isRecommendGame())
                        continue;
                    else if (((DrawerItem)item).getType() == 6)
                        continue;
                }
                if (item instanceof ShortcutInfo) {
                    ShortcutInfo info = (ShortcutInfo)item;
                    if (info.intent != null && info.intent.getComponent() != null) {
                        if (pkgName.equals(info.intent.getComponent().getPackageName())) {
                            count++;
                        }
                    } else {
                        Log.e("DrawerMainView", info.toString());
                    }
                } else if (item instanceof FolderInfo) {
                    FolderInfo folderInfo = (FolderInfo)item;
                    for (int j = folderInfo.contents.size() - 1; j >= 0; j--) {
                        ShortcutInfo info = folderInfo.contents.get(j);
                        if (info.intent != null && info.intent.getComponent() != null) {
                            if (pkgName.equals(info.intent.getComponent().getPackageName())) {
                                count++;
                            }
                        } else {
                            Log.e("DrawerMainView", info.toString());
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * The drawer has a single section, so repeated calls return the same list holding the same
     * drawerData.
     */
    private List assembleAppsData() {
        sectionList.clear();
        sectionList.add(createAppsData());
        LogUtil.log("assembleAppsData OK");
        return sectionList;
    }

    private CommonSlidingItem createAppsData() {
        // drawerData is created once and then reused; later grid changes go through applyGridSize
        // instead.
        if (drawerData != null)
            return drawerData;
        int iconSize = getContext().getResources().getDimensionPixelSize(com.baidu.dx.notify.R.dimen.app_icon_size);
        // The first two sizing arguments come from the icon dimension: an icon of 48 px gives
        // (int)(48 * 1.68) = 80 and 96. gridSize[1] and gridSize[0] follow in that order.
        float xRatio = 1.68f;
        // drawerData为DraggerSlidingView解析数据时使用的独立抽屉数据结构
        drawerData = new DragGridLayout((int)(iconSize * xRatio), iconSize * 2, gridSize[1], gridSize[0],
                                        new ArrayList());
        // The "app" tag is what onItemClick and onItemLongClick check before treating a section as
        // the app grid.
        drawerData.setDataTag("app");
        drawerData.setDraggable(true);
        drawerData.setReorderable(false);
        return drawerData;
    }

    // DraggerSlidingView是否正在处于执行动画状态
    public boolean isSlidingAnimating() {
        return slidingView.isAnimating();
    }

    void setAnimating(boolean animating) {
        slidingView.setAnimating(animating);
    }

    /**
     * Reports the sliding view's editing state; callers use it to block the menu, clicks, long
     * presses and the back key while editing.
     */
    public boolean isSlidingEnded() {
        return slidingView.isEditing();
    }

    /**
     * 切换页面时，隐藏菜单和工具
     */
    void hideTools(boolean showBottomBtns) {
        // Hides the tools strip, animates it out only when showBottomBtns is true, and has the
        // preview manager show its preview.
        toolsLayout.setVisibility(View.GONE);
        if (toolsExitAnimation == null) {
            toolsExitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_exit);
        }
        if (showBottomBtns) {
            toolsLayout.startAnimation(toolsExitAnimation);
        }
        viewController.show();
    }

    @Override
    public boolean isDropEnabled() {
        return isOpen();
    }

    // 从抽屉拖出时，显示桌面预览条
    @Override
    public void onDragStart(DragView dragView) {
        // Only drags that start in the drawer's own sliding view hide the tools while the drawer
        // is open.
        if (isOpen() && launcherDragController.getDropSource() == slidingView) {
            hideTools(true);
        }
    }

    @Override
    public void onDragMove(DragView dragView) {
    }

    // 拖动结束，收起预览条
    @Override
    public void onDragEnd(DragView dragView) {
        // The tools also return when isFolderSliding accepts the drop source, not only for drags
        // from the sliding view itself.
        if (launcherDragController.getDropSource() == slidingView
                || launcherDragController.isFolderSliding(launcherDragController.getDropSource())) {
            showTools(true, true);
        }
    }

    public void showToolsDelayed(final boolean showBottomBtns, final boolean prepareOpen, long delay) {
        // 小于0不执行
        if (delay >= 0) {
            // A positive delay posts a ShowToolsTask, and 0 runs showTools at once.
            if (delay > 0) {
                this.postDelayed(new ShowToolsTask(
                        this, showBottomBtns, prepareOpen), delay);
            } else {
                showTools(showBottomBtns, prepareOpen);
            }
        }
    }

    /**
     * 切换页面完成时，显示菜单和工具
     */
    void showTools(boolean showBottomBtns, boolean prepareOpen) {
        // Does nothing while the drawer is closed. Otherwise it mirrors hideTools, and prepareOpen
        // is passed on to the preview manager's hide.
        if (isOpen()) {
            toolsLayout.setVisibility(View.VISIBLE);
            if (toolsEnterAnimation == null) {
                toolsEnterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_enter);
            }
            if (showBottomBtns) {
                toolsLayout.startAnimation(toolsEnterAnimation);
            }
            viewController.hide(prepareOpen);
        }
    }

    public void setSlidingEnabled(boolean mScrollable) {
        slidingView.setSlidingEnabled(mScrollable);
    }

    @Override
    public void onItemsMoveFinished(List list, int i, int j) {

    }

    @Override
    public void onItemsMoved(List list, int i, int j) {

    }

    // 长按开始拖动
    @Override
    public boolean onItemLongClick(View view, int col, int row, int type, CommonSlidingItem slidingItem) {
        // Every path returns true, so a long press is always consumed, even when no drag starts.
        if (!DataStateChecker.isDataReady(getContext())) {
            return true;
        }

        if (isSlidingEnded()) return true;

        if ("app".equals(slidingItem.getDataTag())) {
            if (!appsInitialized) {
                Toast.makeText(getContext(), R.string.drawer_apps_not_init_tips, Toast.LENGTH_SHORT).show();
                return true;
            }

            // 如果有文件夹是弹出状态、抽屉正在滚动等状态则返回
            if (slidingView.isFolderOpening() || slidingView.isScrolling()) {
                return true;
            }

            // col serves as the item's index into the section's data list; an index past the end
            // does nothing.
            if (col < slidingItem.getDataList().size()) {
                SlidingItem item = (SlidingItem)slidingItem.getDataList().get(col);
                if (item instanceof ShortcutInfo) {
                    ShortcutInfo shortcutInfo = (ShortcutInfo)item;
                    PendingAppManager manager = PendingAppManager.getInstance();
                    // A long press counts as seeing a new app, so its new mark is cleared just as
                    // a click would clear it.
                    if (manager.isNewApp(shortcutInfo.intent.getComponent()
                                                           .getPackageName(), shortcutInfo.intent
                                                    .getComponent().getClassName())) {
                        // 清除新应用标记
                        manager.clearNewApp(shortcutInfo.intent.getComponent().getPackageName(),
                                shortcutInfo.intent.getComponent().getClassName());
                        if (view instanceof EditableIconView) {
                            ((EditableIconView)view).setNewMark(false);
                        }
                    }
                    // If the shortcut is among getDragItems(), it is moved to the front of that
                    // list so it leads the multi-drag; otherwise a single drag starts.
                    if (slidingView.findDragItem(shortcutInfo) != null) {
                        // 将被拖动的图标移到列表首位
                        ArrayList<DragItem> itemList = slidingView.getDragItems();
                        for (DragItem dragItem : itemList) {
                            if (dragItem.getInfo() == shortcutInfo) {
                                itemList.remove(dragItem);
                                itemList.add(0, dragItem);
                                break;
                            }
                        }
                        // 开始拖动
                        slidingView.startMultiDrag(view, col, row, item, itemList);
                    } else {
                        // 开始拖动
                        slidingView.startDrag(view, col, row, item);
                    }
                    StatisticsReporter.submitEventLabel(getContext(), 14071008,
                            "1");
                } else {
                    // 开始拖动
                    slidingView.startDrag(view, col, row, item);
                    StatisticsReporter.submitEventLabel(getContext(), 14071008,
                            "2");
                }
                if (moveToLauncherZone != null) {
                    this.moveToLauncherZone.setBackgroundDrawable(null);
                }
                view.clearAnimation();
                // The drag-from-drawer flag and drag info are set only around the synchronous
                // startDrag in dropPendingView, and are reset right after it; a drag the sliding
                // view began already carries the item and keeps it.
                if (canDrag(item) && !launcherDragController.isDragging()) {
                    pendingDragView = view;
                    launcherDragController.setDragFromDrawer(true);
                    launcherDragController.setDragInfo((Object)this);
                    dropPendingView();
                    launcherDragController.setDragFromDrawer(false);
                    launcherDragController.setDragInfo((Object)null);
                }
                return true;
            }
        }
        return true;
    }

    // 是否可以被拖动到桌面
    private boolean canDrag(SlidingItem slidingItem) {
        // Only DrawerItem entries can be handed to the launcher's drag controller, and only once a
        // controller has been set.
        return (slidingItem instanceof DrawerItem)
                        && launcherDragController != null;
    }

    // 拖动到桌面
    public void dropPendingView() {
        // Consumes pendingDragView: it is cleared after the drag starts, so a second call does
        // nothing.
        if (pendingDragView == null) {
            return;
        }
        launcherDragController.startDrag(null, pendingDragView,
                                              slidingView);
        pendingDragView = null;
    }

    // 点击打开应用
    @Override
    public void onItemClick(View view, int index, int row, int type,
                    CommonSlidingItem item) {
        // Ignored for indices past the end of the list, and while the quick notification bar has a
        // refresh pending.
        if (index >= item.getDataList().size()
                        || QuickNtfBarController.isPendingRefresh()) {
            return;
        }

        // The view holder is read from a tag keyed by common_view_holder, so every grid cell must
        // carry one; its item becomes the sliding view's current item.
        CommonViewHolder holder = (CommonViewHolder)view
                        .getTag(com.baidu.dx.notify.R.id.common_view_holder);
        slidingView.setCurrentItem(holder.item);

        SlidingItem slidingItem = (SlidingItem)item.getDataList().get(index);
        // Clicks act only on the app section, and not while editing.
        if ("app".equals(item.getDataTag()) && !isSlidingEnded()) {
            // 不是文件夹
            if (!slidingItem.isFolder()) {
                EditableIconView iconView = (EditableIconView)view;

                ShortcutInfo shortcutInfo = (ShortcutInfo)slidingItem;

                PendingAppManager manager = PendingAppManager.getInstance();
                ComponentName componentName = shortcutInfo.intent.getComponent();
                if (componentName != null
                                && manager.isNewApp(componentName.getPackageName(),
                                                   componentName.getClassName())) {// 清除新应用标记
                    manager.clearNewApp(componentName.getPackageName(),
                            componentName.getClassName());
                    iconView.setNewMark(false);
                }

                // No launch happens while the sliding view animates. A shortcut to this launcher's
                // own package with a matching title goes to SelfLaunchChecker, and the normal
                // launch is skipped when its handle call returns true.
                if (!isSlidingAnimating()) {
                    if (SelfLaunchChecker.isEnabled()
                            && shortcutInfo.componentName.getPackageName().equals(LauncherState.launcherPackage)
                            && shortcutInfo.title.equals("点心桌面")
                            && SelfLaunchChecker.handle(launcher)) {
                        return;
                    }
                    LaunchUtil.startActivity(view, launcher, shortcutInfo.intent);
                }
            }

            // DrawerItem entries, folders included, also run their own click handling after any
            // launch.
            if (slidingItem instanceof DrawerItem) {
                ((DrawerItem)slidingItem).performClick(view);
            }
        }
    }

    public void removeFolder(FolderInfo folderInfo) {
        DragGridBase grid = drawerData;
        slidingView.removeFolder(folderInfo, grid);
    }
    
    public void deleteApp(ShortcutInfo shortcutInfo) {
        CommonSlidingItem item = drawerData;
        Context context = getContext();
        // If the package is no longer installed, a confirmation dialog is shown and
        // DeleteConfirmListener takes over; otherwise the sliding view starts an uninstall.
        if (!IntentUtils.isAppInstalled(context, shortcutInfo.componentName.getPackageName())) {
            DialogHelper.createConfirmDialog(context,
                    context.getText(R.string.drawer_delete_not_found_app_tips_title),
                    context.getText(R.string.drawer_delete_not_found_app_tips),
                    new DeleteConfirmListener(this, context, item, shortcutInfo)).show();
            return;
        }
        slidingView.uninstallApp(item.getDataList(), shortcutInfo, item);
    }
    
    public void openFolder(View opened, FolderInfo folder, int oldRow) {

        focusedView = opened;
        // A folder for which findFolderLock(folder, 2) finds a lock is not opened here. It is kept
        // in pendingFolder and an unlock dialog is shown with request code 2005, after which
        // openPendingFolder opens it.
        if (folderManager.findFolderLock(folder, 2) != null) {
            pendingFolder = folder;
            FolderDialogHelper.showUnlockDialog(launcher, folder, 2005, 2);
        } else {
            boolean isAnimating = isSlidingAnimating();
            folderController.bind(opened, folder);
            folderController.open(2, isAnimating, oldRow);
        }
    }
    
    /** The locked folder kept in pendingFolder opens once its unlock dialog took the right lock. */
    public void openPendingFolder(long id) {
        if (pendingFolder != null && pendingFolder.id == id) {
            folderController.openAt(focusedView, pendingFolder, 1);
        }
    }

    // 更新完数据库后手动更新文件夹内数据
    public void scheduleFocusedUpdate(int delay, final int closeType) {
        // Posts a ReloadTask after delay milliseconds only when both a focused view and a pending
        // folder exist; otherwise nothing is scheduled.
        if (focusedView != null) {
            if (pendingFolder != null) {
                this.getHandler().postDelayed(new ReloadTask(this, closeType), delay);
            }
        }
    }

    @Override
    public void onMenuPressed() {
        showMenu();
        StatisticsReporter.submitEventLabel(getContext(), 14070303, "3");
    }

    @Override
    public void onSnapToScreen(int screen) {
        // Page snaps in the drawer are forwarded to the launcher's screen indicator.
        launcher.getScreenIndicator().setCurrent(screen);
    }

    @Override
    public boolean handleKey(int keyCode, KeyEvent event) {
        // Only the back key while open is handled, and then it is always consumed. The first
        // matching step wins: editing with no open folder swallows the key; an active drag only
        // clears the drag view's animation; then an open folder closes, then the menu. The drawer
        // closes only if preventFlag is false.
        if (keyCode == KeyEvent.KEYCODE_BACK && isOpen()) {

            if (isSlidingEnded() && (folderController == null || !folderController.isOpen())) {
                return true;
            }

            if (launcherDragController.isDragging()) {
                if (launcherDragController.getDragView() != null &&
                                launcherDragController.getDragView().getAnimation() != null) {
                    launcherDragController.getDragView().clearAnimation();
                }
            } else if (folderController != null && folderController.isOpen()) {
                folderController.close();
            } else if (menuController != null && menuController.isShowing()) {
                menuController.dismiss();
            } else if (!preventFlag) {
                launcher.closeDrawer(true);
            }
            return true;
        }
        return false;
    }

    public void refreshAfterDelay() {
        // Runs ReloadAppsTask on a worker thread through ThreadUtil; no delay is applied in this
        // method.
        ThreadUtil.execute(new ReloadAppsTask(this));
    }

    public void showMenu() {
        // The menu is not toggled while the quick notification bar has a refresh pending.
        if (!QuickNtfBarController.isPendingRefresh()) {
            menuController.toggle();
        }
    }

    public void hideMenu() {
        if (menuController != null && menuController.isShowing()) {
            menuController.dismiss();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A touch that dismisses the menu or the drawer assistant is intercepted and never reaches
        // the children; normal interception applies only when neither is shown.
        boolean result = false;

        // 菜单在显示时，触摸即关闭菜单
        if (menuController != null && menuController.isShowing()) {
            menuController.dismiss();
            result = true;
        } else if (launcher.isDrawerAssistantShown()) {
            launcher.getDrawerAssistant().dismiss();
            result = true;
        } else {
            result = super.onInterceptTouchEvent(event);
        }

        return result;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The drawable is recorded before the disabled check, so background keeps it even when the
        // launcher suppresses drawer backgrounds and nothing is painted.
        this.background = background;
        if (launcher == null) {
            launcher = LauncherState.getLauncher();
        }
        if (launcher.isDrawerBackgroundDisabled())
            return;
        if (background == null) {
            // 没有背景图时使用半透明底色
            super.setBackgroundColor(getSolidBackgroundColor());
        } else {
            super.setBackgroundDrawable(background);
        }
    }
    
    public int getSolidBackgroundColor(){
        // The fixed color is given alpha 130 out of 255, about 51 percent opacity.
        return ColorUtils.withAlpha(Color.parseColor("#191919"), 130);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 编辑状态下底部栏和工具栏不随之改变
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view == bottomLayout || view == toolsLayout) {
                if (!isSlidingEnded()) {
                    view.setVisibility(visibility);
                }
                continue;
            }
            view.setVisibility(visibility);
        }
        // Showing sets the workspace drawer state to 1 and hiding sets it to 0. Hiding also
        // dismisses the menu and the sort dialog, and while editing, bottomContainer follows the
        // drawer's visibility.
        if (visibility == View.VISIBLE) {
            if (launcher != null && launcher.getWorkspace() != null) {
                launcher.getWorkspace().setDrawerState(1);
            }
            if (isSlidingEnded() && bottomContainer != null) {
                bottomContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (launcher != null && launcher.getWorkspace() != null) {
                launcher.getWorkspace().setDrawerState(0);
            }
            if (menuController != null && menuController.isShowing()) {
                menuController.dismiss();
            }
            if (sortDialog != null && sortDialog.isShowing()) {
               sortDialog.dismiss();
            }

            if (isSlidingEnded() && bottomContainer != null) {
                bottomContainer.setVisibility(View.GONE);
            }
        }
    }

    public void setFolderController(FolderOpenController controller) {
        // The same controller is shared with the preview manager.
        this.folderController = controller;
        viewController.setFolderController(folderController);
    }

    @Override
    public void onViewAttached(View view) {
        // the strip is the open drawer's: a long press in a home screen folder shows none
        if (isOpen())
            hideTools(false);
    }

    @Override
    public void onViewDetached(View view) {
    }

    @Override
    public void onItemsDropped(FolderInfo folder, ArrayList list) {

    }

    // 将图标拖出文件夹
    @Override
    public boolean onItemsDraggedOut(FolderInfo folder, ArrayList list) {
        // 全部移出时保留第一个图标
        int offset = (folder.contents.size() == list.size() && folder.contents.size() > 1) ? -1 : 0;
        // Example: if all 3 icons of a 3-icon folder are dragged, offset is -1, so indices 2 and 1
        // move out and index 0 stays in the folder; the last-added flag is true at index 1, so
        // onFolderChanged fires once. Dragging 2 of 3 gives offset 0, and the flag falls on index
        // 0. Each icon is inserted just after the folder, so the reverse loop leaves them in their
        // original order.
        for (int index = list.size() - 1; index >= 0; index--) {
            if (offset == -1 && index == 0) {
                continue;
            }
            Object object = list.get(index);
            folder.removeItem((ShortcutInfo)object);
            addItemToFolder(1, folder, object, index == 0 || (offset != 0 && index == 1));
        }
        return true;
    }

    /**
     * Puts the shortcut into the top-level list at the folder's position plus one and clears its
     * folderId; a folder at position 7 puts it at index 8.
     */
    private void addItemToFolder(int type, FolderInfo infos, Object extras, boolean lastAddedthree) {
        if (extras == null || !(extras instanceof ShortcutInfo)) {
            return;
        }
        ShortcutInfo shortcutInfo = (ShortcutInfo)extras;

        // add to data structure
        List drawerList = drawerData.getDataList();
        // 放在文件夹之后的位置
        int position = infos.position + 1;
        shortcutInfo.setPosition(position);
        shortcutInfo.folderId = 0L;
        drawerList.add(position, shortcutInfo);

        // An ordinary folder left with one app or none is removed. A single remaining child takes
        // the folder's position at top level, and AddAppAndFolderTask runs on the serial executor;
        // otherwise only AppAddTask runs. Recommend and live folders always stay, and only
        // AddAppTask runs for them.
        if (!RecommendIconUtil.isAppRecommendFolder(getContext(), infos)
                && !RecommendIconUtil.isGameRecommendFolder(getContext(), infos)
                && !RecommendIconUtil.isLiveFolder(this.getContext(), infos)) {
            /**
             * 用户文件夹 => 图标不足两个时删除文件夹
             */
            if (infos.getAppCount() <= 1) {
                if (infos.getAppCount() == 1) {
                    ShortcutInfo lastInfo = infos.contents.get(0);
                    lastInfo.setPosition(infos.position);
                    lastInfo.folderId = 0L;
                    drawerList.add(infos.position, lastInfo);
                }
                drawerList.remove(infos);
                ThreadUtil.executeSerial(new AddAppAndFolderTask(this, shortcutInfo, infos));
            } else {
                ThreadUtil.executeSerial(new AppAddTask(this, shortcutInfo));
            }
        } else {
            /**
             * 软件中心推荐 => 不删除文件夹，新增App
             */
            ThreadUtil.executeSerial(new AddAppTask(this, shortcutInfo));
        }
        // onFolderChanged is called only for the flagged final item, so the sliding view refreshes
        // once per batch.
        if (lastAddedthree) {
            slidingView.onFolderChanged(type);
        }
        StatisticsReporter.submitEventLabel(getContext(),
                14071010, "3");
    }

    // 将图标移出文件夹
    @Override
    public void onItemsMovedOut(FolderInfo info, ArrayList list) {

        // Move animations are prepared only when more than one icon leaves. The rest works like
        // onItemsDraggedOut, but reports type 2 to onFolderChanged.
        if (list != null && list.size() > 1) {
            // 显示动画
            slidingView.prepareMoveAnimation();
            for (int i = 0; i < list.size(); i++) {
                slidingView.addMoveAnimation(drawerData, null, (ShortcutInfo)list.get(i));
            }
        }

        int offset = (info.contents.size() == list.size() && info.contents.size() > 1) ? -1 : 0;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (offset == -1 && i == 0) {
                continue;
            }
            Object object = list.get(i);
            info.removeItem((ShortcutInfo)object);
            addItemToFolder(2, info, object, i == 0 || (offset != 0 && i == 1));
        }
    }

    public CommonSlidingItem getAppsData() {
        return drawerData;
    }

    // 定位搜索结果
    public void locateSearchResult(SearchResult result) {
        // searchMode becomes true on the first setSlideProgress call; before that, the result is
        // parked in the sliding view instead.
        if (searchMode) {
            focusSearchResult(result);
        } else {
            slidingView.setPendingSearchResult(result);
        }
    }

    private void focusSearchResult(SearchResult result) {
        // 隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);

        // For a shortcut target, top-level entries are compared with equals, and folders other
        // than type 6 are searched child by child; any other target is matched by identity.
        slidingView.resetState();

        Object info = result.getTarget();
        CommonSlidingItem slidingItem = result.getSection();
        List drawerList = slidingItem.getDataList();
        boolean flag = true;
        // 页码
        int page = 0;
        // 文件夹内的位置
        int col = 0;
        // 文件夹在列表中的位置
        int folderIndex = 0;
        boolean foundInFolder = false;

        FolderInfo targetFolder = null;

        int i;
        for (i = 0; i < drawerList.size(); i++) {
            ItemInfo itemInfo = (ItemInfo)drawerList.get(i);
            if (info instanceof ShortcutInfo) {
                if (itemInfo instanceof FolderInfo) {
                    // 跳过类型为6的文件夹
                    if (itemInfo instanceof DrawerFolderItem
                            && ((DrawerFolderItem)itemInfo).getType() == 6) {
                        continue;
                    }
                    FolderInfo folder = (FolderInfo)itemInfo;
                    // 遍历文件夹查找目标
                    for (int j = 0; j < folder.contents.size(); j++) {
                        if (((ItemInfo)folder.contents.get(j)).equals(info)) {
                            // page adds the entry's index divided by the page capacity to the
                            // first value of getCurrentScreenInfo; with 4x4 pages, index 21 adds
                            // 21 / 16 = 1.
                            page = slidingView.getCurrentScreenInfo(slidingItem)[0] + i
                                        / (slidingItem.getRowNum() * slidingItem.getColumnNum());
                            foundInFolder = true;
                            folderIndex = i;
                            targetFolder = folder;
                            col = j;
                            break;
                        }
                    }
                } else {
                    if (itemInfo.equals(info)) {
                        page = slidingView.getCurrentScreenInfo(slidingItem)[0] + i
                                        / (slidingItem.getRowNum() * slidingItem.getColumnNum());
                        break;
                    }
                }
            } else {
                if (itemInfo == info) {
                    page = slidingView.getCurrentScreenInfo(slidingItem)[0] + i
                                    / (slidingItem.getRowNum() * slidingItem.getColumnNum());
                    break;
                }
            }
        }
        // A folder hit only breaks the inner loop, so the outer loop runs to the end and i equals
        // the list size. Then i becomes the child's index inside the folder, and flag records
        // whether a folder hit happened. A top-level hit breaks early and keeps i below the size.
        if (i >= drawerList.size()) {
            i = col;
            flag = foundInFolder;
        }

        if (!flag) {
            Toast.makeText(getContext(), R.string.drawer_not_found_focused_item_tips,
                                   Toast.LENGTH_SHORT).show();
            return;
        }

        // If the computed page has not been built yet, the result is parked for the sliding view
        // to handle later.
        if (page >= slidingView.getChildCount()) {
            slidingView.setPendingSearchResult(result);
        } else {
            DraggerLayout childAt = (DraggerLayout)slidingView.getChildAt(page);
            // A top-level target scrolls to its page with sliding disabled and focuses the cell at
            // i modulo the page capacity; the current data's collect flag is saved and restored
            // around the scroll.
            if (targetFolder == null) {
                CommonSlidingItem _item = slidingView.getCurrentData();
                boolean isCollect = _item.isCollect();
                slidingView.setSlidingEnabled(false);
                slidingView.scrollToScreen(page);
                _item.setCollect(isCollect);
                View v = childAt.getChildAt(
                        i % (slidingItem.getRowNum() * slidingItem.getColumnNum()));
                slidingView.focusView(v);
            } else {
                setLightbarPosition(page);
                View v = childAt.getChildAt(
                        folderIndex % (slidingItem.getRowNum() * slidingItem.getColumnNum()));
                CommonViewHolder holder = (CommonViewHolder)v.getTag(com.baidu.dx.notify.R.id.common_view_holder);
                slidingView.setCurrentItem(holder.item);
                focusedView = v;
                // A folder target focuses the folder cell. A highlighted folder is only focused;
                // otherwise any open launcher folder is closed, this one opens at the child's
                // index, and a DrawerRefreshTask runs after 500 ms.
                if (targetFolder.highlighted) {
                    slidingView.focusView(v);
                } else {
                    launcher.closeFolder();
                    folderController.openAt(v, targetFolder, i);
                    this.getHandler().postDelayed(new DrawerRefreshTask(this), 500);
                }
            }
        }
    }
    
    public void applyGridSize() {
        // 设置列数
        ((GridLayoutConfig) drawerData).setColumnNum(gridSize[0]);
        // 设置行数
        ((GridLayoutConfig) drawerData).setRowNum(gridSize[1]);
        // gridSize[0] is the column count and gridSize[1] the row count. The layout is reset and
        // the data reloaded so the pages are rebuilt with the new capacity.
        slidingView.resetLayout();
        slidingView.reloadData();
    }
    
    // 0:4:4
    // 1:5:4
    // 2:5:5
    // 3:6:4
    public int[] readGridSize() {
        int[] _gridSize = new int[2];
        int value = settings.getDrawerCountXy();
        switch (value) {
        case 0:
            _gridSize[0] = 4;
            _gridSize[1] = 4;
            break;
        case 1:
            _gridSize[0] = 5;
            _gridSize[1] = 4;
            break;
        case 2:
            _gridSize[0] = 5;
            _gridSize[1] = 5;
            break;
        case 3:
            _gridSize[0] = 6;
            _gridSize[1] = 4;
            break;

        // Any other setting value falls back to the custom size from
        // LauncherSettings.getDrawerGridSize, in the same columns-then-rows order.
        default:
            _gridSize = settings.getDrawerGridSize();
            break;
        }
        return _gridSize;
    }
    
    /**
     * Only stores the array; applyGridSize must be called for drawerData to take the new size.
     */
    public void setGridSize(int[] gridSize) { 
        this.gridSize = gridSize;
    }
    
    // 文件夹内容编辑完成
    @Override
    public void onFolderContentEdited(FolderInfo folderInfo, ArrayList list) {
        // While the folder controller is not editing, list holds SerializableAppInfo entries that
        // replace the folder's contents. Entries with sourceType 1 become type 6. Others are
        // marked by their component's class name, or rewritten as web-app launches when they carry
        // extra_webapp_id.
        if (!folderController.isEditing()) {
            if (folderInfo.contents != null) {
                folderInfo.contents.clear();
            }
            for (int i = 0; i < list.size(); i++) {
                DrawerSpecialItem drawerSpecialItem = new DrawerSpecialItem(
                        (SerializableAppInfo) list.get(i));
                if (1 != drawerSpecialItem.sourceType) {
                    if ("often_used_live_folder"
                            .equals(drawerSpecialItem.intent.getComponent()
                                    .getClassName())) {
                        drawerSpecialItem.type = 8;
                    } else if ("latest_install_app_live_folder"
                            .equals(drawerSpecialItem.intent.getComponent()
                                    .getClassName())) {
                        drawerSpecialItem.type = 7;
                    } else if (((SerializableAppInfo) list.get(i)).intent
                            .hasExtra("extra_webapp_id")) {
                        String webappId = ((SerializableAppInfo) list.get(i)).intent
                                .getStringExtra("extra_webapp_id");
                        // A web-app entry gets a fresh intent holding only the web app id extra,
                        // plus a component name built from this app's package and that id.
                        drawerSpecialItem.intent = new Intent(
                                "com.daldato.dxhome.WEB_APP_CLIENT");
                        drawerSpecialItem.intent.putExtra("extra_webapp_id",
                                webappId);
                        drawerSpecialItem.componentName = new ComponentName(
                                LauncherPaths.getContext().getPackageName(), webappId);
                    }
                } else {
                    drawerSpecialItem.type = 6;
                }
                folderInfo.contents.add(drawerSpecialItem);
            }
        } else if (launcher.getDrawerAssistant().isAppUpgradeFolderOpen()) {
            // With the drawer assistant's upgrade folder open, the contents are fetched again from
            // AppUpgradeManager, minus any app present in list, and every app in list is passed to
            // ignoreApps.
            folderInfo.contents.clear();
            List appUpgradeItems = AppUpgradeManager.getInstance().getDrawerItems(getContext(), false);
            if (appUpgradeItems == null) {
                PendingAppManager.getInstance().ignoreApps(list);
            } else {
                // 从升级列表中移除已删除的应用
                for (Iterator iterator = appUpgradeItems.iterator(); iterator.hasNext();) {
                    ShortcutInfo sortcutInfo = (ShortcutInfo) iterator.next();
                    if (list.contains(new SerializableAppInfo(sortcutInfo))) {
                        iterator.remove();
                    }
                }
                folderInfo.contents.addAll(appUpgradeItems);
                PendingAppManager.getInstance().ignoreApps(list);
            }
        } else {
            // 其他类型文件夹
            RecommendIconUtil.refreshIcon(folderInfo);
            // In this branch, list is the set of apps that should remain in the folder after
            // editing.
            List srcList = drawerData.getDataList();

            if (list != null && list.size() != 0) {
                int infoIdx = srcList.indexOf(folderInfo);
                if (infoIdx == -1) {
                    return;
                }
                FolderInfo oldInfo = (FolderInfo) srcList.get(infoIdx);
                // move app out of folder and get actually remaining apps back
                List components = oldInfo.contents;
                // Example: a folder at index 3 holds A, B and C and is edited to [A, C, D], with D
                // at top level. B leaves the folder and is inserted at index 4. A and C are struck
                // from list, which also changes the caller's list. D, the only entry left, is then
                // moved in. Each moved-out app goes one slot further right, so several keep their
                // order behind the folder.
                for (Iterator iterator = components.iterator(); iterator.hasNext();) {
                    ShortcutInfo appInfo = (ShortcutInfo)iterator.next();
                    SerializableAppInfo sAppInfo = new SerializableAppInfo(appInfo);
                    if (list.contains(sAppInfo)) {
                        // remove from left apps to check
                        list.remove(sAppInfo);
                        continue;
                    }
                    appInfo.folderId = 0L;
                    iterator.remove();
                    infoIdx++;
                    srcList.add(infoIdx, appInfo);
                }
                // iterate over left apps to add them to folder
                for (SerializableAppInfo sAppInfo : (ArrayList<SerializableAppInfo>) list) {
                    // lastIndexOf with a ShortcutInfo built from the entry finds the top-level
                    // copy; entries not found at top level are skipped.
                    int childIdx = srcList.lastIndexOf(new ShortcutInfo(sAppInfo));
                    if (childIdx == -1) {
                        continue;
                    }
                    ShortcutInfo appInfo = (ShortcutInfo) srcList.get(childIdx);
                    srcList.remove(appInfo);
                    components.add(appInfo);
                }
                // Children are renumbered 0, 1, 2 in folder order and pointed at the folder's id.
                // Every top-level entry then takes its list index as its position and a zero
                // folder or container, and the whole list is saved.
                int childId = 0;
                for (ShortcutInfo childInfo : (List<ShortcutInfo>) components) {
                    childInfo.index = childId++;
                    childInfo.folderId = oldInfo.id;
                }
                // just fix drawer component position
                int screenOffset = 0;
                for (SlidingItem itemInfo : (List<SlidingItem>) srcList) {
                    itemInfo.setPosition(screenOffset++);
                    // reset folder id and id in container
                    if (itemInfo instanceof FolderInfo) {
                        ((FolderInfo)itemInfo).container = 0L;
                    } else if (itemInfo instanceof ShortcutInfo){
                        ((ShortcutInfo)itemInfo).folderId = 0L;
                    }
                }
                DrawerAppRemover.saveItems(getContext(), srcList);
            } else if (!RecommendIconUtil.isGameRecommendFolder(getContext(), folderInfo) && 
                    !RecommendIconUtil.isAppRecommendFolder(getContext(), folderInfo)) {
                // A folder emptied by editing, unless it is a recommend or game-recommend folder,
                // loses its database record; its children go back after it, and the folder entry
                // leaves the list.
                dissolveFolder(srcList, folderInfo);
                srcList.remove(folderInfo);
                if (folderInfo != null) {
                    folderInfo.clearContents();
                }
            } else {
                // Recommend folders are not deleted: restoreFolderItems puts their children back
                // and has DrawerAppRemover restore the folder.
                restoreFolderItems(srcList, folderInfo);
            }
            // Only this third branch calls onFolderChanged and reports a statistics event; the
            // first two refresh nothing here.
            slidingView.onFolderChanged(3);
            StatisticsReporter.submitEventLabel(getContext(), 14071010, "4");
        }
    }
    
    /**
     * Deletes the folder record and its highlight, then inserts the children right after the
     * folder's current index, in folder order; the caller still has to remove the folder entry
     * itself.
     */
    private void dissolveFolder(List srcList, FolderInfo folderInfo) {
        DrawerAppRemover.deleteFolder(getContext(), folderInfo);
        folderManager.clearHighlight(folderInfo.id, 2);
        int infoIdx = srcList.indexOf(folderInfo);
        for (ShortcutInfo childInfo : (List<ShortcutInfo>) folderInfo.contents) {
            ++infoIdx;
            srcList.add(infoIdx, childInfo);
        }
    }

    /**
     * Children are inserted after the folder's stored position rather than its list index, and the
     * folder's contents are cleared after the database restore.
     */
    private void restoreFolderItems(List srcList, FolderInfo oldInfo) {
        // just put them in original place
        int infoIdx = oldInfo.position;
        for (ShortcutInfo childInfo : (List<ShortcutInfo>) oldInfo.contents) {
            ++infoIdx;
            srcList.add(infoIdx, childInfo);
        }
        DrawerAppRemover.restoreFolder(getContext(), oldInfo);
        if (oldInfo != null) {
            oldInfo.clearContents();
        }
    }

    @Override
    public void onFolderDataUpdated(View view, FolderInfo folderInfo, ArrayList itemInfos) {
    }
    
    private void flushDrawerState() {
        // Only while the drawer is open are the pending highlight and new-app marks cleared; while
        // it is closed they remain for applyPendingHighlight at the next commit.
        if (isOpen()) {
            PendingAppManager.getInstance().clearPendingApp();
            PendingAppManager.getInstance().clearNewMarks();
        }
    }
    
    public List buildDrawerItems(List srcList) {
        // Turns a flat database list into top-level items and folders. Entries with itemType 1 are
        // dropped. Folder records become DrawerFolderItem objects registered by id, and other
        // top-level entries are kept as they are. A child joins its folder only if that folder
        // appeared earlier in srcList, so folders must come before their children or the children
        // are dropped.
        List items = new ArrayList();
        HashMap folders = new HashMap();
        int size = srcList.size();
        for (int index = 0; index < size; index++) {
            ShortcutInfo info = (ShortcutInfo) srcList.get(index);
            if (info.itemType == 1) {
                continue;
            }
            // folderId 0 (or none, as for a freshly loaded app) marks a top-level entry.
            if (info.folderId <= 0L) {
                if (info.isFolder()) {
                    DrawerFolderItem folderInfo = new DrawerFolderItem();
                    if (info instanceof DrawerItem) {
                        folderInfo.type = ((DrawerItem)info).getType();
                    }
                    folderInfo.id = info.id;
                    folderInfo.title = info.title;
                    folderInfo.container = info.folderId;
                    folderInfo.position = info.index;
                    if (folderManager.isHighlighted(info.id, 2)) {
                        folderInfo.highlighted = true;
                    }
                    // Type 6 folders take their contents from AppUpgradeManager instead of stored
                    // children, and the fetched list is cleared after addItems.
                    if (folderInfo.getType() == 6) {
                        List appUpgradeItems = AppUpgradeManager.getInstance().getDrawerItems(getContext(), true);
                        if (appUpgradeItems != null) {
                            folderInfo.clearContents();
                            folderInfo.addItems(appUpgradeItems);
                            appUpgradeItems.clear();
                        }
                    }
                    items.add(folderInfo);
                    folders.put(info.id, folderInfo);
                } else {
                    items.add(info);
                }
            } else {
                FolderInfo folderInfo = (FolderInfo) folders.get(info.folderId);
                if (folderInfo != null) {
                    folderInfo.contents.add(info);
                }
            }
        }
        // 移除空的普通文件夹
        for (Iterator it = folders.keySet().iterator(); it.hasNext();) {
            FolderInfo folderInfo = (FolderInfo) folders.get(it.next());
            // Type 6, recommend, game-recommend and live folders stay even when empty; only empty
            // ordinary folders are removed from the result.
            if (folderInfo instanceof DrawerFolderItem && ((DrawerFolderItem) folderInfo).getType() == 6
                    || RecommendIconUtil.isAppRecommendFolder(getContext(), folderInfo)
                    || RecommendIconUtil.isGameRecommendFolder(getContext(), folderInfo)
                    || RecommendIconUtil.isLiveFolder(getContext(), folderInfo)
                    || folderInfo == null || folderInfo.contents.size() != 0) {
                continue;
            }
            items.remove(folderInfo);
        }
        folders.clear();
        return items;
    }

    // 过滤掉已在抽屉中的应用
    private List filterExistingItems(List list) {
        // Returns a new list and leaves the input untouched, with one
        // DrawerAppRemover.existsInDrawer lookup per entry.
        List newApps = new ArrayList();

        int count = list.size();
        for (int index = 0; index < count; index++) {
            ShortcutInfo info = (ShortcutInfo)list.get(index);
            if (!DrawerAppRemover.existsInDrawer(getContext(), info)) { // 在应用抽屉没有
                newApps.add(info);
            }
        }

        return newApps;
    }

    /**
     * 当从菜单中删除软件时，对对应数据直接删除并刷新，不调用系统机制
     * 
     * @param app 所删除应用程序
     */
    public void removeAppAndRefresh(ShortcutInfo app) {

        // Screen info is read before the rebuild so refreshData can keep the user on the same
        // page. The list is rebuilt from the database into drawerData's existing list object,
        // which the sliding view holds.
        int[] _page = slidingView.getCurrentScreenInfo(drawerData);

        // 从数据库中删除
        DrawerAppRemover.deleteById(getContext(), app.id);

        // refresh
        List _oldList = drawerData.getDataList();
        List buildDrawerItems = buildDrawerItems(DrawerAppRemover.loadItems(getContext()));
        _oldList.clear();
        _oldList.addAll(buildDrawerItems);


        // update ui
        slidingView.refreshData(drawerData, _page);
    }

    /**
     * 只更新某个删除的文件夹
     * 
     * @param folder 要删除的文件夹
     */
    public void removeDrawerFolder(DrawerFolderItem folder) {
        // Same flow as removeAppAndRefresh, deleting the folder's id instead of an app's.
        int[] _page = slidingView.getCurrentScreenInfo(drawerData);

        // 从数据库中删除
        DrawerAppRemover.deleteById(getContext(), folder.id);

        // refresh
        List _oldList = drawerData.getDataList();
        List buildDrawerItems = buildDrawerItems(DrawerAppRemover.loadItems(getContext()));
        _oldList.clear();
        _oldList.addAll(buildDrawerItems);

        // update ui
        slidingView.refreshData(drawerData, _page);
    }

    // 在抽屉中卸载软件
    public void deleteAppAndRefresh(ShortcutInfo appInfo) {
        int[] array = slidingView.getCurrentScreenInfo(drawerData);
        // Deletes through DrawerAppRemover.deleteApps with a one-element list rather than by id,
        // then rebuilds as the other refresh methods do.
        List removed = new ArrayList();
        removed.add(appInfo);
        DrawerAppRemover.deleteApps(getContext(), removed);
        removed.clear();
        List list = drawerData.getDataList();
        final List buildDrawerItems = buildDrawerItems(DrawerAppRemover.loadItems(getContext()));
        list.clear();
        list.addAll(buildDrawerItems);
        slidingView.refreshData(drawerData, array);
    }

    // 添加软件
    public void addAppsFromIntent(Intent intent) {
        List newApps = new ArrayList();
        // The "result" extra is read as a list of SerializableAppInfo. The database is synced
        // before the new apps are added, then the drawer is rebuilt from it with the saved page.
        List list = (List) intent.getSerializableExtra("result");
        int size = list.size();
        for (int i = 0; i < size; i++) {
            SerializableAppInfo sAppInfo = ((SerializableAppInfo) list
                    .get(i));
            newApps.add(new ShortcutInfo(sAppInfo));
        }

        int[] array = slidingView.getCurrentScreenInfo(drawerData);
        DrawerAppRemover.syncDatabase(getContext());
        DrawerAppRemover.addApps(getContext(), newApps);

        List _oldList = drawerData.getDataList();
        List _newlist = buildDrawerItems(DrawerAppRemover.loadItems(getContext()));
        _oldList.clear();
        _oldList.addAll(_newlist);
        slidingView.refreshData(drawerData, array);
    }

    public void createFolderFromIntent(Intent intent) {
        int[] array = slidingView.getCurrentScreenInfo(drawerData);
        List _oldList = drawerData.getDataList();

        // The new folder takes position 0 and every other top-level item shifts one place: with
        // [F, A, B] and A picked, the result is [new folder, F at 1, B at 2], and A becomes the
        // folder's child 0.
        String title = intent.getStringExtra("title");
        List list = (List) intent.getSerializableExtra("result");
        int count = list.size();
        List mList = new ArrayList();
        for (int index = 0; index < count; index++) {
            mList.add(list.get(index)); // picked copies: they match the drawer's items by component
        }
        DrawerFolderItem folderInfo = new DrawerFolderItem();
        folderInfo.title = StringUtil.isEmpty(title) ? 
                            getContext().getText(R.string.folder_name) : title;
        folderInfo.setPosition(0);
        folderInfo.container = 0L;
        List _newlist = new ArrayList();
        _newlist.add(folderInfo);
        int screenOffset = 1;
        for (Object itemObject : _oldList) {
            SlidingItem slidingItem = (SlidingItem)itemObject;
            if (slidingItem instanceof FolderInfo) {
                slidingItem.setPosition(screenOffset++);
                _newlist.add(slidingItem);
            } else if (slidingItem instanceof ShortcutInfo){
                ShortcutInfo info = (ShortcutInfo)slidingItem;
                if (mList.contains(new SerializableAppInfo(info))) {
                    info.setPosition(folderInfo.contents.size());
                    folderInfo.addItem(info);
                } else {
                    info.setPosition(screenOffset++);
                    _newlist.add(info);
                }
            }
        }

        // If the folder record cannot be inserted (-1), a toast is shown and nothing is saved or
        // rebuilt.
        if (DrawerAppRemover.insertFolder(getContext(), folderInfo) == -1L) {
            Toast.makeText(getContext(), R.string.drawer_new_folder_failed_tips, Toast.LENGTH_SHORT).show();
            return;
        }
        DrawerAppRemover.saveItems(getContext(), _newlist);
        List mItemList = buildDrawerItems(DrawerAppRemover.loadItems(getContext()));
        _oldList.clear();
        _oldList.addAll(mItemList);
        // Snaps to the first page, where the new folder sits, before refreshing.
        slidingView.snapToScreen(0);
        slidingView.refreshData(drawerData, array);
    }

    public void applyBackgroundFromSettings() {
        // Mode 0 uses the theme's drawer drawable. Mode 1 passes null so the solid color is
        // painted. Mode 2 decodes the custom image path at screen size, and a decode failure is
        // printed while the previous background stays. Other values change nothing.
        switch (LauncherSettings.getInstance().getDrawerBg()) {
            case 0:
                setBackgroundDrawable(ThemeResources.getInstance().getDrawable("drawer"));
                break;
            case 1:
                setBackgroundDrawable(null);
                break;
            case 2:
                String path = LauncherSettings.getInstance().getCustomBackgroundPath();
                if (path != null) {
                    int width = DisplayUtils.getScreenWidth(getContext());
                    int height = DisplayUtils.getScreenHeight(getContext());
                    try {
                        Bitmap bitmap = com.nd.hilauncherdev.kitset.util.BitmapUtils.decodeFile(path, width, height);
                        setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void refreshTheme() {
        int bgMode = LauncherSettings.getInstance().getDrawerBg();
        // Only modes 0 and 1 are reapplied on a theme change, so a custom image (mode 2) is left
        // as it is.
        if (bgMode == 0) {
            setBackgroundDrawable(ThemeResources.getInstance().getDrawable("drawer"));
        } else if (bgMode == 1) {
            setBackgroundDrawable(null);
        }
        
        // 底部bar
        bottomLayout.setBackgroundDrawable(ThemeResources.getInstance().getDrawable(
                "panda_box_tools_bar_background"));
        searchButton.setImageDrawable(DrawerButtonDrawables.getSearchDrawable(getContext(), false));
        homeButton.setImageDrawable(DrawerButtonDrawables.getHomeDrawable(getContext(), false));
        
        ThemeConfig themeInfo = ThemeConfig.getInstance(getContext());
        // The new-flag menu icon replaces the themed one only on the default theme.
        if (themeInfo.isDefaultTheme() && LauncherPrefs.getInstance().isDrawerMenuNew()) {
            moreButton.setImageResource(R.drawable.drawer_menu_btn_new);
        } else {
            moreButton.setImageDrawable(DrawerButtonDrawables.getMenuDrawable(getContext(),
                    false));
        }
        lightbar.setNormalLighter(ThemeResources.getInstance().getDrawable("launcher_light_point_normal"));
        lightbar.setSelectedLighter(ThemeResources.getInstance().getDrawable("launcher_light_point_selected"));
        int gap = DisplayUtils.dipToPx(getContext(), 5f);
        lightbar.setGap(gap);
        lightbar.refresh(0, slidingView.getCurrentScreen());
        lightbar.refresh(slidingView.getChildCount(),
                slidingView.getCurrentScreen());
        lightbar.invalidate();
    }

    public void updateFocusedFolder() {
        // focusedView's holder item is cast to FolderInfo, so focusedView must be a folder cell,
        // as openFolder and folder search hits set it. The folder is refreshed and its highlight
        // cleared.
        if (focusedView != null) {
            CommonViewHolder holder = (CommonViewHolder)focusedView.getTag(com.baidu.dx.notify.R.id.common_view_holder);
            slidingView.refreshFolder((FolderInfo)holder.item, drawerData);
            folderManager.clearHighlight(((FolderInfo)holder.item).id, 2);
        }
    }

    public void refreshFocusedFolderState() {
        if (focusedView != null) {
            FolderInfo folderInfo = (FolderInfo)((CommonViewHolder)focusedView.getTag(com.baidu.dx.notify.R.id.common_view_holder)).item;
            // Copies FolderManager's highlight state, queried with 2, into the folder item, then
            // invalidates the view so the icon redraws.
            if (folderManager.isHighlighted(folderInfo.id, 2)) {
                folderInfo.highlighted = true;
            } else {
                folderInfo.highlighted = false;
            }
            // 刷新图标
            focusedView.invalidate();
        }
    }

    public void onResume() {
        viewController.resumePreview();
    }

    public void onPause() {
        viewController.pausePreview();
    }

    public void reloadApps() {
        // Unlike reloadAllApps, this keeps the current page by passing the saved screen info to
        // refreshData, and it does not sync the database first.
        int[] array = slidingView.getCurrentScreenInfo(drawerData);
        List list = drawerData.getDataList();
        List _newList = buildDrawerItems(DrawerAppRemover.loadItems(getContext()));
        list.clear();
        list.addAll(_newList);
        slidingView.refreshData(drawerData, array);
    }

    public boolean addSpecialItem(DrawerSpecialItem item) {
        if (item == null) {
            return false;
        }

        // appCount rises even when the item goes into a folder. Items with a folderId go to the
        // matching DrawerFolderItem of the current list (pendingList while one is queued); others
        // are appended with a position equal to the list size.
        appCount++;
        List list = null;
        if (pendingList != null) {
            list = pendingList;
        } else {
            list = drawerData.getDataList();
        }
        if (item.folderId != 0L) {
            // 应用安装在文件夹中
            for (int i = 0, n = list.size(); i < n; i++) {
                SlidingItem collection = (SlidingItem)list.get(i);
                if (collection instanceof DrawerFolderItem && ((DrawerFolderItem)collection).id == item.folderId) {
                    ((DrawerFolderItem)collection).addItem(item);
                    break;
                }
            }
        } else {
            // 应用安装在页面上
            item.setPosition(list.size());
            list.add(item);
        }

        int[] array = slidingView.getCurrentScreenInfo(drawerData);
        // 刷新视图
        slidingView.refreshData(drawerData, array);
        return true;
    }

    public void showSortMenu() {
        
        // Any open menu is dismissed, and a new dialog, adapter and listeners are built on every
        // call; OptionAdapter gets the drawer_app_sort_rule strings and the
        // "drawer_app_last_sort_type" key.
        if (menuController != null) {
            menuController.dismiss();
        }
        
        sortDialogBuilder = new CustomDialog.CustomDialogBuilder(getContext());
        sortDialogBuilder.setTitle(
                getContext().getText(R.string.drawer_menu_sort_mode));
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(
                R.layout.setting_screen_effects_layout, null);
        ListView listView = (ListView) layout
                .findViewById(R.id.setting_screen_effects_layout_listview);
        Button button = (Button) layout
                .findViewById(R.id.setting_screen_effects_layout_button);
        OnClickListener onclick = new SortModeItemClickListener(this);
        button.setOnClickListener(onclick);
        Resources mRes = getContext().getResources();
        String[] strings = mRes
                .getStringArray(R.array.drawer_app_sort_rule);
        String mCurrentKey = "drawer_app_last_sort_type";
        sortAdapter = new OptionAdapter(getContext(),
                strings, null, R.layout.setting_screen_effects_item,
                mCurrentKey);
        listView.setAdapter(sortAdapter);
        sortDialogBuilder.setContentView(layout);
        listView.setOnItemClickListener(new SortItemClickListener(this));
        sortDialog = sortDialogBuilder.create();
        Window window = sortDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The 350 dp height goes into the window attributes, which are applied after show together
        // with zero padding on the custom view layout.
        int dimen = DisplayUtils.dipToPx(getContext(), 350.0F);
        params.height = dimen;
        sortDialog.show();
        LinearLayout mBottomLayout = (LinearLayout) sortDialog
                .findViewById(com.baidu.dx.notify.R.id.common_dialog_custom_view_layout);
        mBottomLayout.setPadding(0, 0, 0, 0);
        sortDialog.getWindow().setAttributes(params);
    }

    public void newFolderFromSelection() {
        menuController.dismiss();
        Context context = getContext();
        // Opens the app chooser for a new folder with a rename option and a filter list filled by
        // DrawerAppRemover.collectFilter. The result returns to the launcher under request code
        // 2002; createFolderFromIntent expects title and result extras.
        Intent intent = new Intent();
        intent.setClass(context, AppChooseDialogActivity.class);
        intent.putExtra("title", context
                .getString(R.string.drawer_menu_new_folder));
        intent.putExtra("renameflag", true);
        ArrayList list = new ArrayList();
        DrawerAppRemover.collectFilter(context, (FolderInfo) null, (List) list);
        intent.putExtra("filter", (Serializable) list);
        ActivityHelper.startActivityForResultSafely(launcher, intent,
                2002);
    }
    
    public void dismissMenuOnly() {
        menuController.dismiss();
    }
    
    public void reloadAllApps() {

        // Calls syncDatabase before rebuilding, then reloads the sliding view without restoring a
        // saved page.
        DrawerAppRemover.syncDatabase(getContext());
        List _oldList = drawerData.getDataList();
        List buildDrawerItems = buildDrawerItems(DrawerAppRemover.loadItems(getContext()));
        _oldList.clear();
        _oldList.addAll(buildDrawerItems);
        slidingView.reloadData();
    }
    
    public void openSettings() {
        menuController.dismiss();
        Intent intent = new Intent();
        intent.setClass(launcher, DrawerSettingsActivity.class);
        launcher.startActivity(intent);
    }
    
    public void showAllTools(boolean showAll) {
        // Only stores preventFlag: true keeps the back key from closing the drawer, while false,
        // as setSlideProgress passes, lets it close.
        preventFlag = showAll;
    }

    // 查找标签匹配的抽屉视图
    public View findViewMatching(final TagMatcher matcher) {
        // Scans pages in order and the children within each page, returning the first view whose
        // non-null tag the matcher accepts, or null; the labelled break leaves both loops at once.
        View view = null;
        if (null != slidingView) {
            int childCount = slidingView.getChildCount();
            outer: for (int i = 0; i < childCount; i++) {
                ViewGroup page = (ViewGroup)slidingView.getChildAt(i);
                int innerCount = page.getChildCount();
                for (int j = 0; j < innerCount; j++) {
                    View child = page.getChildAt(j);
                    Object tag = child.getTag();
                    if (null != tag && matcher.matches(tag)) {
                        view = child;
                        break outer;
                    }
                }
            }
        }
        return view;
    }

    @Override
    public SearchCallback getSearchCallback() {
        return null;
    }

    public Launcher getLauncher() {
        return launcher;
    }

    public void showAllToolsAndMenu() {
        // Pairs with scrollAndHideTools: this clears the bottom offset and shows both bars, while
        // that one sets the offset and makes the bars INVISIBLE so they keep their layout space.
        slidingView.setBottomOffset(0);
        toolsLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        if (bottomContainer != null)
            bottomContainer.setVisibility(View.GONE);
    }

    public void scrollAndHideTools(final int position) {
        slidingView.setBottomOffset(position);
        toolsLayout.setVisibility(INVISIBLE);
        bottomLayout.setVisibility(INVISIBLE);
    }

    public Handler getDrawerHandler() {
        return handler;
    }

    public interface TagMatcher {
        boolean matches(Object obj);
    }

    /**
     * Wraps the drawer's popup menu, which is created on the first toggle and reused afterwards.
     */
    class MenuController {

        final DrawerMainView drawerView = DrawerMainView.this;

        PopupWindow menuPopup;

        private OnClickListener menuClickListener = new DrawerMenuClickListener(this);

        private MenuController() {
        }

        public void toggle() {

            // Nothing happens while editing. The popup is created before the animating check, so
            // later calls find it ready. It opens only when the drawer is open and shown was set
            // by setSlideProgress; a second toggle closes it.
            if (isSlidingEnded())
                return;
            if (menuPopup == null) {
                Context context = getContext();
                createMenu(context);
            }

            if (isSlidingAnimating())
                return;

            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            } else if (isOpen() && shown) {
                Resources res = getContext().getResources();
                // Anchored at the bottom right, 5 dp from the edge and raised by the button bar
                // height plus 10 dp, so it sits above the bar.
                menuPopup.showAtLocation(DrawerMainView.this, Gravity.BOTTOM | Gravity.RIGHT,
                                DisplayUtils.dipToPx(getContext(), 5.0F),
                                res.getDimensionPixelSize(R.dimen.drawer_button_bar_height)
                                                + DisplayUtils.dipToPx(getContext(), 10.0F));
            }
        }

        public void dismiss() {
            if (isShowing()) {
                menuPopup.dismiss();
            }
        }

        public boolean isShowing() {
            return menuPopup != null && menuPopup.isShowing();
        }

        private void createMenu(Context context) {
            if (menuPopup == null) {
                View menuRoot = LayoutInflater.from(context).inflate(R.layout.drawer_menu_popup,
                                                                                 null);
                menuPopup = new PopupWindow(menuRoot);
                menuPopup.setAnimationStyle(com.baidu.dx.notify.R.style.DrawerMenuPopupAnimation);
                menuPopup.setWidth(context.getResources().getDimensionPixelSize(
                                                R.dimen.drawer_menu_width));
                menuPopup.setHeight(LayoutParams.WRAP_CONTENT);
                menuRoot.findViewById(R.id.drawer_menu_icon_sort).setOnClickListener(
                                menuClickListener);
                menuRoot.findViewById(R.id.drawer_menu_new_folder).setOnClickListener(
                                menuClickListener);

                View appStoreButton = menuRoot.findViewById(R.id.drawer_menu_app_market);
                // The market entry is hidden when PlatformChecks finds no app market; otherwise it
                // gets the shared click listener. The web-app market entry is hidden when
                // isSecondaryChannel is true.
                if (!PlatformChecks.hasAppMarket(getContext())) {
                    appStoreButton.setVisibility(View.GONE);
                    menuRoot.findViewById(R.id.drawer_menu_app_market).setVisibility(View.GONE);
                } else {
                    appStoreButton.setOnClickListener(menuClickListener);
                }

                TextView mhelpButton = (TextView)menuRoot.findViewById(R.id.drawer_menu_classicfy);
                mhelpButton.setOnClickListener(menuClickListener);

                menuRoot.findViewById(R.id.drawer_menu_hide_app).setOnClickListener(
                                menuClickListener);
                menuRoot.findViewById(R.id.drawer_menu_app_mgr).setOnClickListener(
                                menuClickListener);
                menuRoot.findViewById(R.id.drawer_menu_webapp_market).setOnClickListener(
                                menuClickListener);
                if(PlatformChecks.isSecondaryChannel()){
                    menuRoot.findViewById(R.id.drawer_menu_webapp_market).setVisibility(View.GONE);
                }
                menuRoot.findViewById(R.id.drawer_menu_settings).setOnClickListener(
                                menuClickListener);
            }
        }

    }

    class AppsRefreshListener implements AppDrawerIconMaskTextView.OnIconLoadedListener {

        final DrawerMainView drawerView = DrawerMainView.this;

        @Override
        public void onIconLoaded() {
            // Ignores loads once appsInitialized is true. Each icon load bumps loadedCount, and
            // when it reaches appCount (for example the 120th of 120), several steps follow: the
            // list is sorted with pinyinComparator, the initialized state is saved with its
            // shortcuts, and the apps are classified. drawerData is then rebuilt from the database
            // and reloaded.
            if (appsInitialized) {
                return;
            }
            loadedCount++;
            if (loadedCount >= appCount) {
                List list = drawerData.getDataList();
                Collections.sort(list, SortComparators.pinyinComparator);
                final List shortcuts = new ArrayList();
                for (int i = 0, size = list.size(); i < size; i++) {
                    SlidingItem item = (SlidingItem)list.get(i);
                    if (item instanceof ShortcutInfo) {
                        shortcuts.add((ShortcutInfo)item);
                    }
                }

                DataStateChecker.saveAppsInitialized(getContext(), new SaveAppsCallback(this, shortcuts));

                ClassifyManager.getInstance().classify(getContext(),
                                                    AppListLoader.getInstance().loadApps(getContext(), false));

                List _oldList = drawerData.getDataList();
                List newList = buildDrawerItems(DrawerAppRemover.loadItems(getContext()));
                _oldList.clear();
                _oldList.addAll(newList);
                slidingView.reloadData();
            }
        }
    }
}
