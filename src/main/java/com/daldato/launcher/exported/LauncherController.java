package com.daldato.launcher.exported;

/** The launcher screen's controller that views handed it keep to start drags and reach the launcher. */
public class LauncherController implements LifecycleCallback {

    private boolean overlayShowing;

    /** Whether the home screen takes touches: not while something is shown over it. */
    /** The menu key opens the launcher screen's options menu. */
    public boolean handleKey(int keyCode, android.view.KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_MENU) {
            Object activity = ObjectRegistry.getInstance().get("objectIDs.launcher_activity");
            if (activity instanceof android.app.Activity) {
                ((android.app.Activity) activity).openOptionsMenu();
                return true;
            }
        }
        return false;
    }

    public boolean isWorkspaceTouchable() {
        return !overlayShowing && !com.daldato.launcher.style.view.screenmanager.ScreenManager.sShowing;
    }

    public boolean isOverlayShowing() {
        return overlayShowing;
    }

    public boolean isScreenManagerShowing() {
        return com.daldato.launcher.style.view.screenmanager.ScreenManager.sShowing;
    }

    public void showScreenManager() {
        com.daldato.launcher.style.view.screenmanager.ScreenManager.show(true, false);
    }

    private boolean drawerMode;
    private final DesktopManager desktopManager = new DesktopManager();
    private final EditModeManager editModeManager = new EditModeManager();

    /** Whether the drawer is shown (not the home screen). */
    public boolean isDrawerMode() {
        return drawerMode;
    }

    /** Whether the drag layer may take moves from its children: not while something is shown over the launcher. */
    public boolean isTouchInterceptAllowed() {
        return !overlayShowing;
    }

    /** An app's item was added: the event is counted. */
    public void onItemAdded(String packageName, ItemInfo item) {
        StatsReporter.report("item_added", packageName);
    }

    public DesktopManager getDesktopManager() {
        return desktopManager;
    }

    public EditModeManager getEditModeManager() {
        return editModeManager;
    }

    public void setDragEnabled(boolean enabled) {
        DragManager.getInstance().setDragEnabled(enabled);
    }

    /** The home screen is shown instead of the drawer. */
    public void showWorkspace() {
        drawerMode = false;
    }

    /** Asks the system to uninstall the package. */
    public void uninstallPackage(String packageName) {
        ActivityLauncher.start(com.nd.hilauncherdev.launcher.config.LauncherConfig.getContext(),
                new android.content.Intent(android.content.Intent.ACTION_DELETE,
                        android.net.Uri.parse("package:" + packageName)));
    }

    /** The web app's items go from the store. */
    public void uninstallWebApp(String appId) {
        for (ItemInfo item : ItemDataManager.getInstance().getAllItems()) {
            if (item.model != null && item.model.isWebApp() && item.model.intent != null
                    && appId.equals(item.model.intent.getStringExtra("extra_webapp_id"))) {
                ItemDataManager.getInstance().deleteItems(item);
            }
        }
    }

    /** Shows or hides the status bar over the launcher's window. */
    public void setStatusBarVisible(boolean visible) {
        android.app.Activity launcher = LauncherHolder.getLauncher();
        if (launcher != null) {
            if (visible) {
                launcher.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                launcher.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /** The home screen's page holding the item, else null. */
    public com.daldato.launcher.view.container.celllayout.CellLayout findCellLayout(ItemInfo item) {
        Object root = ObjectRegistry.getInstance().get("objectIDs.launcher_root_view");
        com.daldato.launcher.view.container.workspace.Workspace workspace =
                root instanceof DragHost ? ((DragHost) root).getWorksapce() : null;
        android.view.View page = workspace == null ? null : workspace.getChildAt(item.screen);
        return page instanceof com.daldato.launcher.view.container.celllayout.CellLayout
                ? (com.daldato.launcher.view.container.celllayout.CellLayout) page : null;
    }

    /** A new folder in the container holding the item with that id (moved into it); the folder, else null. */
    public ItemInfo createFolder(String container, long itemId, String title) {
        ItemInfo item = ItemDataManager.getInstance().findItem(itemId);
        if (item == null) {
            return null;
        }
        ItemInfo folder = new ItemInfo();
        folder.model = new WidgetModel();
        folder.model.kind = "folder";
        folder.model.itemType = 35;
        folder.title = title != null ? title
                : com.nd.hilauncherdev.launcher.config.LauncherConfig.getContext().getString(com.daldato.dxhome.R.string.default_folder_name);
        folder.model.title = folder.title;
        folder.container = container;
        folder.screen = item.screen;
        folder.cellX = item.cellX;
        folder.cellY = item.cellY;
        ItemDataManager.getInstance().addItems(folder);
        item.container = String.valueOf(folder.id);
        ItemDataManager.getInstance().updateItems(item);
        folder.refreshChildren();
        return folder;
    }

    boolean slotShortcut;

    /** Whether the slot machine's shortcut was put on the desktop (its offer's OK marks it). */
    public boolean hasSlotShortcut() {
        return slotShortcut;
    }

    /** The desktop is drawn again (a shortcut was added). */
    public void refresh() {
        Object launcher = ObjectRegistry.getInstance().get("objectIDs.launcher_activity");
        if (launcher instanceof android.app.Activity) {
            ((android.app.Activity) launcher).getWindow().getDecorView().invalidate();
        }
    }

    /** The quick search box was tapped: the launcher's search opens (hotWords: it has words to offer). */
    public void showQuickSearch(ItemInfo info, com.daldato.launcher.innerwidget.baidusearch.BaiduQuickSearchView view,
            boolean hotWords) {
        openSearchPanel(info, true);
    }

    /** Opens the launcher's search over the home screen. */
    public void openSearchPanel(ItemInfo info, boolean showKeyboard) {
        Object launcher = ObjectRegistry.getInstance().get("objectIDs.launcher_activity");
        if (launcher instanceof android.app.Activity) {
            ((android.app.Activity) launcher).onSearchRequested();
        }
    }

    private android.app.Activity activity;
    private com.daldato.launcher.style.view.DragLayer dragLayer;
    private com.daldato.launcher.style.view.WorkspaceView workspaceView;
    private com.daldato.launcher.style.view.DrawerView drawerView;

    /** Takes the launcher screen's root view: hands it the drag controller, its home screen and drawer. */
    public void init(com.daldato.launcher.style.component.LauncherActivity activity,
            com.daldato.launcher.style.view.DragLayer dragLayer) {
        this.activity = activity;
        this.dragLayer = dragLayer;
        workspaceView = (com.daldato.launcher.style.view.WorkspaceView) dragLayer.findViewById(com.daldato.dxhome.R.id.workspace);
        drawerView = (com.daldato.launcher.style.view.DrawerView) dragLayer.findViewById(com.daldato.dxhome.R.id.drawer);
        dragLayer.setControllers(LauncherHolder.getDragController(), this);
        dragLayer.setViews(workspaceView, drawerView);
        ObjectRegistry.getInstance().register("objectIDs.launcher_root_view", dragLayer);
        ObjectRegistry.getInstance().register("objectIDs.launcher_controller", this);
        ObjectRegistry.getInstance().register("objectIDs.launcher_desk_view", workspaceView);
    }

    /** The screen is created: the home screen shows, with the state it had if one was saved. */
    @Override
    public void onCreate(android.app.Activity activity, android.os.Bundle savedInstanceState) {
        showWorkspace();
        bindDesktop();
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    /** Home pressed on the launcher: the open folder closes and the home screen shows. */
    public void onNewIntent(android.content.Intent intent) {
        if (android.content.Intent.ACTION_MAIN.equals(intent.getAction())) {
            DragManager.getInstance().closeFolder(false, false);
            setDrawerShown(false);
        }
    }

    @Override
    public void onStart(android.app.Activity activity) {
        setDragEnabled(true);
    }

    /** Back from another screen: the desktop is drawn again. */
    @Override
    public void onRestart(android.app.Activity activity) {
        refresh();
    }

    @Override
    public void onResume(android.app.Activity activity) {
        overlayShowing = false;
        setDragEnabled(true);
    }

    /** Leaving the screen: no drags start while it is away. */
    @Override
    public void onPause(android.app.Activity activity) {
        setDragEnabled(false);
    }

    /** Out of sight: the open folder closes. */
    @Override
    public void onStop(android.app.Activity activity) {
        DragManager.getInstance().closeFolder(false, false);
    }

    @Override
    public void onDestroy(android.app.Activity activity) {
        onDestroy();
    }

    /** The screen goes: the root view lets go of the controllers and views. */
    public void onDestroy() {
        ObjectRegistry.getInstance().unregister("objectIDs.launcher_root_view");
        ObjectRegistry.getInstance().unregister("objectIDs.launcher_controller");
        ObjectRegistry.getInstance().unregister("objectIDs.launcher_desk_view");
        if (dragLayer != null) {
            dragLayer.release();
        }
        dragLayer = null;
        workspaceView = null;
        drawerView = null;
        activity = null;
    }

    /** The window lost focus: the uninstall pop-up goes. */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            UninstallManager.getInstance().dismissPopup();
        }
    }

    /** The menu panel opens over the home screen: the open folder closes. */
    public void onCreatePanel() {
        DragManager.getInstance().closeFolder(false, false);
    }

    /** The search key opens the launcher's search. */
    public boolean handleKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_SEARCH) {
            openSearchPanel(null, true);
            return true;
        }
        return false;
    }

    public boolean handleKeyUp(int keyCode, android.view.KeyEvent event) {
        return false;
    }

    /** Back closes, in turn, the screen manager, the open folder, the drawer; false when none was shown. */
    public boolean consumeBackPress() {
        if (isScreenManagerShowing()) {
            com.daldato.launcher.style.view.screenmanager.ScreenManager.sShowing = false;
            return true;
        }
        if (DragManager.getInstance().isBusy()) {
            DragManager.getInstance().closeFolder(true, false);
            return true;
        }
        if (drawerMode) {
            setDrawerShown(false);
            return true;
        }
        return false;
    }

    /** The screen turned or resized: the metrics are read again and the views laid out anew. */
    public void onConfigurationChanged(android.app.Activity activity, android.content.res.Configuration newConfig) {
        ScreenUtils.updateScreenMetrics();
        if (dragLayer != null) {
            dragLayer.requestLayout();
        }
    }

    /** The page shown and whether the drawer was open. */
    public void saveState(android.os.Bundle outState) {
        outState.putBoolean("style_launcher_drawer", drawerMode);
        if (workspaceView != null) {
            outState.putInt("style_launcher_page", workspaceView.getCurrentPage());
        }
    }

    public void restoreState(android.os.Bundle state) {
        setDrawerShown(state.getBoolean("style_launcher_drawer", false));
        int page = state.getInt("style_launcher_page", -1);
        if (page >= 0 && workspaceView != null && page < workspaceView.getChildCount()) {
            workspaceView.setCurrentPage(page);
        }
    }

    /** A screen opened for a result came back: the desktop is drawn again with what it changed. */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (resultCode == android.app.Activity.RESULT_OK) {
            refresh();
        }
    }

    /** The stored desktop items go onto the home screen's pages (at least one page, as many as they use). */
    private void bindDesktop() {
        if (workspaceView == null) {
            return;
        }
        java.util.List<ItemInfo> desktop = new java.util.ArrayList<ItemInfo>();
        int pages = 1;
        for (ItemInfo item : ItemDataManager.getInstance().getAllItems()) {
            if (item.isOnDesktop() && item.screen >= 0) {
                desktop.add(item);
                pages = Math.max(pages, item.screen + 1);
            }
        }
        while (workspaceView.getChildCount() < pages && workspaceView.addDefaultPage()) {
        }
        for (ItemInfo item : desktop) {
            workspaceView.addItemToCell(false, item.createView(workspaceView.getContext(), null), item);
        }
    }

    /** Shows the drawer or the home screen. */
    private void setDrawerShown(boolean shown) {
        drawerMode = shown;
        if (drawerView != null) {
            drawerView.setVisibility(shown ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if (workspaceView != null) {
            workspaceView.setVisibility(shown ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }
}
