package com.daldato.launcher.exported;

/** The launcher screen's controller that views handed it keep to start drags and reach the launcher. */
public class LauncherController {

    private boolean overlayShowing;

    /** Whether the home screen takes touches: not while something is shown over it. */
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
