package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.launcher.screens.DragLayer;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.framework.KeyEventHandler;
import com.nd.hilauncherdev.launcher.drag.ItemContainer;
import com.nd.hilauncherdev.framework.view.BaseLineLightBar;
import com.nd.hilauncherdev.launcher.config.DataStateChecker;
import com.nd.hilauncherdev.launcher.config.base.LauncherPrefsBase;
import com.nd.hilauncherdev.launcher.drag.BaseDragController;
import com.nd.hilauncherdev.launcher.edit.LauncherEditView;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.info.SpecialItemInfo;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.navigation.view.NavigationView;
import com.nd.hilauncherdev.launcher.screens.BottomContainer;
import com.nd.hilauncherdev.launcher.screens.DeleteZone;
import com.nd.hilauncherdev.launcher.screens.FolderPanel;
import com.nd.hilauncherdev.launcher.screens.ScreenIndicator;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.screens.SearchBarContainer;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseMagicDockbar;
import com.nd.hilauncherdev.launcher.view.BaseDeleteZoneTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's base: it builds the screen (workspace, dock, search bar, bottom container,
 * folder panel, delete zone, drag controller) and runs the start-up steps in order, each a hook
 * that Launcher fills in. The steps run in onPostCreate, after Launcher's onCreate has registered
 * its icon handlers: the data check (fresh install or upgrade), the launch intent, the theme, the
 * helpers, the views, the listeners, the wallpaper, the app list, the delayed tasks, then ready.
 */
public abstract class BaseLauncher extends Activity implements View.OnClickListener, View.OnLongClickListener,
        BaseLauncherModel.Callbacks {

    private static final String TAG = "BaseLauncher";
    private static final int APPWIDGET_HOST_ID = 1024;

    /** Set by LauncherApplication when this process starts the launcher for the first time. */
    public static boolean isFirstLaunch = false;

    public ScreenViewGroup workspace;
    public BaseMagicDockbar dockbar;
    public BaseDragController dragController;
    public SearchBarContainer searchBar;
    public DragLayer contentLayout;
    public BottomContainer bottomContainer;
    public FolderPanel folderPanel;
    public BaseLineLightBar lineLightBar;
    public LauncherEditView editView;
    /** Resizes widgets from their menu. */
    public final WidgetResizeHelper resizeHelper = new WidgetResizeHelper(this);

    /** The navigation screen's pages before the workspace; the indicator counts them too. */
    public int navigationChildCount = 2;

    /** Set by NewInstallHandler / UpdateInstallHandler during the data check. */
    public boolean newInstall;
    public boolean updateInstall;

    /** Set when the last item dropped on the delete zone went to the trash. */
    public boolean movedToTrash;

    /** True once the app list was bound. */
    protected boolean isReady;
    /** Set when the dock's titles must be drawn again on the next theme change. */
    protected boolean dockbarTextChanged;

    protected StateDumper stateDumper;

    /** Whoever starts the launcher's main screen; told, once the launcher is ready, what to call then. */
    public interface StartupListener {
        void setCallback(Runnable callback);
    }

    protected StartupListener startupListener;

    private final List<KeyEventHandler> keyHandlers = new ArrayList<KeyEventHandler>();
    private final List<View> overlayViews = new ArrayList<View>();
    private final SpannableStringBuilder defaultKeySsb = new SpannableStringBuilder();

    public AppWidgetHost appWidgetHost;
    private DeleteZone deleteZone;
    private Bundle savedState;
    private boolean restoring;
    private boolean waitingForResult;
    private boolean workspaceLocked;
    private boolean loaded;
    private boolean setupDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherState.setLauncher(this);
        savedState = savedInstanceState;
        restoring = savedInstanceState != null;
        appWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);
        Selection.setSelection(defaultKeySsb, 0);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!setupDone) {
            setupDone = true;
            startUp();
        }
    }

    private void startUp() {
        initData();
        handleLaunchIntent();
        loadTheme();
        initHelpers();
        // the dock takes the drag controller while the layout is inflated
        dragController = createDragController();
        setContentView(R.layout.launcher);
        setupViews();
        registerListeners();
        setupWallpaper();
        if (newInstall) {
            isFirstLaunch = true;
            onFreshInstall();
        } else if (updateInstall) {
            onUpgrade();
        }
        // The home screen's items are placed from the favorites once its views exist.
        refreshWorkspace(true);
        loadApps();
        scheduleStartupTasks();
        onLauncherReady();
    }

    /** The data check: a fresh install loads the default layout, a new version the update layout. */
    protected void initData() {
        DataStateChecker.check(this, new NewInstallHandler(this), new UpdateInstallHandler(this));
    }

    public abstract void handleLaunchIntent();

    abstract void loadTheme();

    void initHelpers() {
        stateDumper = new StateDumper();
    }

    /** Finds the home screen's parts in the launcher layout and joins them. */
    void setupViews() {
        contentLayout = (DragLayer) findViewById(R.id.drag_layer);
        workspace = (ScreenViewGroup) findViewById(R.id.workspace);
        dockbar = (BaseMagicDockbar) findViewById(R.id.launcher_dockbar);
        bottomContainer = (BottomContainer) findViewById(R.id.launcher_bottom_container);
        searchBar = (SearchBarContainer) findViewById(R.id.launcher_search_bar);
        folderPanel = (FolderPanel) findViewById(R.id.launcher_folder_panel);
        lineLightBar = (BaseLineLightBar) findViewById(R.id.lightbar);

        contentLayout.setDragController(dragController);
        ((Workspace) workspace).attachLauncher(this);
        workspace.setOnLongClickListener(this);
        if (lineLightBar != null) {
            lineLightBar.setLauncher(this);
        }
        deleteZone = createDeleteZone();
        registerDropTargets();
        setupNavigationView();
    }

    /**
     * What dragged items can be dropped on, in the order they are looked for from the last: the
     * screens, the dock, then the delete and uninstall targets above them.
     */
    protected void registerDropTargets() {
        if (workspace instanceof ItemContainer) {
            dragController.addItemContainer((ItemContainer) workspace);
        }
        if (dockbar != null) {
            dragController.addItemContainer(dockbar);
        }
        if (deleteZone != null) {
            dragController.addItemContainer(getDeleteView());
            dragController.addItemContainer(getUninstallView());
        }
    }

    void registerListeners() {
        appWidgetHost.startListening();
    }

    void setupWallpaper() {
        getWindow().setBackgroundDrawable(null);
    }

    /** Binds the installed apps to the drawer and dock once the model has them. */
    private void loadApps() {
        BaseLauncherModel model = ((BaseLauncherApplication) getApplication()).getModel();
        List<ResolveInfo> apps = model.getApps();
        model.setCallbacks(this);
        onAppsChanged(apps);
        loaded = true;
        isReady = true;
        ThemeDataManager.setReady(true);
    }

    /** Binds the model's apps to the drawer and dock, at start and after a package change. */
    public void onAppsChanged(List<ResolveInfo> apps) {
        List<ShortcutInfo> infos = new ArrayList<ShortcutInfo>();
        for (ResolveInfo info : apps) {
            infos.add(new ShortcutInfo(info, info.loadLabel(getPackageManager())));
        }
        // once the drawer has saved its first layout, its table holds the folders, places and hidden apps
        bindAllApps(DataStateChecker.isAppsInitialized(this)
                ? com.nd.hilauncherdev.drawer.data.DrawerAppRemover.loadItems(this) : infos);
        if (workspace != null) {
            removeUninstalledShortcuts();
        }
    }

    /** An uninstalled app's records are gone: its icons leave the screens and the folders too. */
    private void removeUninstalledShortcuts() {
        ArrayList<ItemInfo> stored = new ArrayList<ItemInfo>();
        LauncherModel.loadWorkspaceItems(this, stored);
        java.util.Set<Long> ids = new java.util.HashSet<Long>();
        for (ItemInfo item : stored) {
            ids.add(item.id);
            if (item instanceof FolderInfo) {
                for (ShortcutInfo child : ((FolderInfo) item).contents) {
                    ids.add(child.id);
                }
            }
        }
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ViewGroup screen = (ViewGroup) workspace.getChildAt(i);
            for (int j = screen.getChildCount() - 1; j >= 0; j--) {
                Object tag = screen.getChildAt(j).getTag();
                if (tag instanceof ShortcutInfo && isUninstalled((ShortcutInfo) tag, ids)) {
                    screen.removeViewAt(j);
                } else if (tag instanceof FolderInfo) {
                    for (ShortcutInfo child : new ArrayList<ShortcutInfo>(((FolderInfo) tag).contents)) {
                        if (isUninstalled(child, ids)) {
                            ((FolderInfo) tag).removeItem(child);
                        }
                    }
                }
            }
        }
    }

    private boolean isUninstalled(ShortcutInfo shortcut, java.util.Set<Long> storedIds) {
        return !storedIds.contains(shortcut.id) && shortcut.intent != null && shortcut.intent.getComponent() != null
                && !com.nd.hilauncherdev.kitset.util.IntentUtils.isAppInstalled(this, shortcut.intent.getComponent().getPackageName());
    }

    abstract void scheduleStartupTasks();

    public abstract void onLauncherReady();

    public abstract void onFreshInstall();

    public abstract void onUpgrade();

    /** Loads the default workspace layout of a fresh install. */
    public void loadDefaultLayout() {
        refreshWorkspace(true);
    }

    /** Loads the layout that a new version brings. */
    public void loadUpdatedLayout() {
        refreshWorkspace(true);
    }

    /** Reads the workspace's items again and lays them out on the screens. */
    public void refreshWorkspace(boolean reload) {
        if (workspace != null && reload) {
            ((Workspace) workspace).refreshScreen(null);
        }
    }

    // views the launcher makes

    public abstract DeleteZone createDeleteZone();

    public abstract BaseDragController createDragController();

    public abstract void setupNavigationView();

    public abstract NavigationView getNavigationView();

    public abstract View createMenuView();

    public abstract void setupEditView();

    public abstract View createItemView(ItemInfo info);

    public View createShortcutView(ShortcutInfo info) {
        return LauncherViewFactory.createItemView(this, info);
    }

    public View createGroupView(ViewGroup parent, ItemInfo info) {
        return LauncherViewFactory.createItemView(this, info);
    }

    public View createSpecialView(SpecialItemInfo info) {
        int layout = info.layoutName == null ? 0 : getResources().getIdentifier(info.layoutName, "layout", getPackageName());
        if (layout == 0) {
            return createItemView(info);
        }
        View view = getLayoutInflater().inflate(layout, null);
        view.setTag(info);
        view.setOnLongClickListener(this);
        return view;
    }

    public void bindWidget(WidgetInfo info, View view) {
        view.setTag(info);
    }

    public abstract BaseDeleteZoneTextView getDeleteView();

    public abstract BaseDeleteZoneTextView getUninstallView();

    public DeleteZone getDeleteZone() {
        return deleteZone;
    }

    public DragLayer getContentLayout() {
        return contentLayout;
    }

    public ViewGroup getRootLayout() {
        return (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public ScreenIndicator getScreenIndicator() {
        return (ScreenIndicator) lineLightBar;
    }

    public ScreenIndicator getPageIndicator() {
        return getScreenIndicator();
    }

    public View getEditStatusView() {
        return findViewById(R.id.launcher_edit_status);
    }

    /** The activity the launcher runs in. */
    public Activity getHostActivity() {
        return this;
    }

    public AppWidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    public void addOverlayView(View view) {
        overlayViews.add(view);
    }

    public void removeOverlayView(View view) {
        overlayViews.remove(view);
    }

    // app list

    public abstract void bindAllApps(List appList);

    public abstract void bindSortedApps(List appList, String sortType);

    public abstract void bindAppsAdded(List appList, String category);

    public abstract void bindSortType(String directoryName);

    /** The drawer's sort applies once the apps are bound. */
    public void applyDrawerSort() {
    }

    public void loadPreview(String t) {
    }

    public void loadScreenPreview(String screenName) {
    }

    // state

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isWorkspaceReady() {
        return workspace != null && isReady;
    }

    public Bundle getSavedState() {
        return savedState;
    }

    public boolean isRestoring() {
        return restoring;
    }

    public boolean isWaitingForResult() {
        return waitingForResult;
    }

    public void setWorkspaceLocked(boolean locked) {
        workspaceLocked = locked;
        waitingForResult = locked;
    }

    public boolean isWorkspaceLocked() {
        return workspaceLocked;
    }

    /** Items can't be removed while the home screen's editing is locked in the settings. */
    public boolean isDeleteDisabled() {
        return LauncherPrefsBase.getInstance().isEditLocked();
    }

    public boolean isDrawerVisible() {
        return isDrawerOpen();
    }

    /** Back to the plain home screen: no drag, no menu, no panel. */
    public void resetState() {
        clearDragState();
        closeFolder();
        closeTopMenu();
        if (folderPanel != null && folderPanel.isShowing()) {
            folderPanel.close();
        }
    }

    public void clearDragState() {
        if (deleteZone != null) {
            deleteZone.setVisibility(View.GONE);
        }
        if (bottomContainer != null) {
            bottomContainer.show();
        }
    }

    protected void clearPendingAnimations() {
        if (workspace != null) {
            workspace.clearAnimation();
        }
    }

    public abstract void closeFolder();

    public abstract boolean isFolderOpen();

    public abstract boolean isDrawerOpen();

    public abstract void closeTopMenu();

    public abstract void onThemeChanged();

    public abstract void focusSearchInput(ViewGroup contentView);

    public abstract void onEnterSearchScreen();

    public abstract void onExitSearchScreen();

    /** Scrolls the navigation screen (left of the workspace) back into the workspace. */
    public void closeLeftScreen() {
        NavigationView navigation = getNavigationView();
        if (navigation != null && navigationChildCount > 1) {
            navigation.snapToPage(navigationChildCount - 1);
        }
    }

    /** Scrolls the navigation screen's page next to the workspace into view. */
    public void openLeftScreen() {
        NavigationView navigation = getNavigationView();
        if (navigation != null && navigationChildCount > 1) {
            navigation.snapToPage(navigationChildCount - 2);
        }
    }

    /** The controller of drags on the workspace, the dock and the drawer. */
    public BaseDragController getDragController() {
        return dragController;
    }

    public BaseMagicDockbar getDockbar() {
        return dockbar;
    }

    public void restoreScreenIndicator() {
        ScreenIndicator indicator = getScreenIndicator();
        if (indicator != null && workspace != null) {
            indicator.setCount(workspace.getChildCount());
            indicator.setCurrent(workspace.getCurrentScreen());
        }
    }

    public void onDrawerShown() {
        if (bottomContainer != null) {
            bottomContainer.hide();
        }
    }

    public void onDrawerHidden() {
        if (bottomContainer != null) {
            bottomContainer.show();
        }
    }

    // edit view

    public boolean isEditViewShowing() {
        return editView != null && editView.getVisibility() == View.VISIBLE;
    }

    public void closeEditView() {
        if (editView != null) {
            editView.slideOut();
        }
    }

    // keys

    public List getKeyHandlers() {
        return keyHandlers;
    }

    public void addKeyHandler(KeyEventHandler handler) {
        if (handler != null && !keyHandlers.contains(handler)) {
            keyHandlers.add(handler);
        }
    }

    public SpannableStringBuilder getDefaultKeySsb() {
        return defaultKeySsb;
    }

    /** Typing on the home screen goes to the search only while no panel is open. */
    public boolean acceptFilter() {
        return !isFolderOpen() && !isDrawerOpen();
    }

    public String getTypedText() {
        return defaultKeySsb.toString();
    }

    public void clearTypedText() {
        defaultKeySsb.clear();
        defaultKeySsb.clearSpans();
        Selection.setSelection(defaultKeySsb, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LauncherState.setLauncher(null);
    }

    /** Writes the home screen's state to the log (the volume-down key with debug.launcher2.dumpstate set). */
    protected class StateDumper {

        public void dump() {
            Log.d(TAG, "workspace screens=" + (workspace == null ? 0 : workspace.getChildCount())
                    + " current=" + (workspace == null ? -1 : workspace.getCurrentScreen())
                    + " keyHandlers=" + keyHandlers.size() + " overlays=" + overlayViews.size()
                    + " loaded=" + loaded);
        }

        public void release() {
            keyHandlers.clear();
            overlayViews.clear();
        }
    }
}
