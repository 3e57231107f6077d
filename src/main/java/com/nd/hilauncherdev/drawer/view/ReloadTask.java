/*
 * Runnable that binds the drawer's pending folder to its focused view in the folder controller. It
 * then updates the controller with code 2, the sliding-animation state read before binding, and
 * the given index.
 */
package com.nd.hilauncherdev.drawer.view;

class ReloadTask implements Runnable {

    final DrawerMainView drawerView;

    final int index;

    ReloadTask(DrawerMainView drawerView, int index) {
        this.drawerView = drawerView;
        this.index = index;
    }

    @Override
    public void run() {
        boolean isAnimating = drawerView.isSlidingAnimating();
        drawerView.folderController.bind(drawerView.focusedView,
                drawerView.pendingFolder);
        drawerView.folderController
                .update(2, isAnimating, index);
    }

}
