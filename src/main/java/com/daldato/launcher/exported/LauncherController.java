package com.daldato.launcher.exported;

/** The launcher screen's controller that views handed it keep to start drags and reach the launcher. */
public class LauncherController {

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
}
