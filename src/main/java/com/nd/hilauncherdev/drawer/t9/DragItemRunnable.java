package com.nd.hilauncherdev.drawer.t9;

import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResult;
import com.nd.hilauncherdev.launcher.Launcher;

/**
 * After a long press on a T9 result: closes the T9 screen and shows the app at its place in the
 * open drawer, where it can be dragged on.
 */
class DragItemRunnable implements Runnable {

    final T9Workspace workspace;
    final DrawerMainView drawerView;
    final SearchResult result;
    final Launcher launcher;

    DragItemRunnable(T9Workspace workspace, DrawerMainView drawerView, SearchResult result, Launcher launcher) {
        this.workspace = workspace;
        this.drawerView = drawerView;
        this.result = result;
        this.launcher = launcher;
    }

    @Override
    public void run() {
        workspace.finishWithResult(1);
        if (!launcher.isDrawerOpen())
            launcher.openDrawer(false);
        drawerView.locateSearchResult(result);
    }
}
