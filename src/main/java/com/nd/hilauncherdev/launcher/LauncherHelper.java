package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.launcher.navigation.view.NavigationView;
import com.nd.hilauncherdev.settings.LauncherSettings;

/** What the workspace's swipes past its first screen do: they bring the navigation screen in and out. */
public class LauncherHelper {

    private final Launcher launcher;

    public LauncherHelper(Launcher launcher) {
        this.launcher = launcher;
    }

    /** A swipe left of the first screen enters the navigation screen, as the back key does, when it is on. */
    public void handleLeftSwipe() {
        NavigationView nav = launcher.getNavigationView();
        if (nav != null && !launcher.searchBar.isShowing() && LauncherSettings.getInstance().isNavigationShown()
                && nav.canEnterSearch()) {
            nav.enterSearch();
            launcher.searchBar.show();
        }
    }

    /** @param out how far the navigation screen is still pulled out; at 0 it is gone */
    public void handleSwipeProgress(int out) {
        NavigationView nav = launcher.getNavigationView();
        if (nav != null && out <= 0) {
            launcher.eventDispatcher.dispatchHide();
        }
    }
}
