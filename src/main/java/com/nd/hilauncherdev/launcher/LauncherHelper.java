package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.launcher.navigation.view.NavigationView;

/** What the workspace's swipes past its first screen do: they bring the navigation screen in and out. */
public class LauncherHelper {

    private final Launcher launcher;

    public LauncherHelper(Launcher launcher) {
        this.launcher = launcher;
    }

    /** A swipe left of the first screen shows the navigation screen. */
    public void handleLeftSwipe() {
        NavigationView nav = launcher.getNavigationView();
        if (nav != null) {
            nav.notifyShown();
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
