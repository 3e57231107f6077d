/*
 * Finishes an uninstall in the drawer. It removes the app by package name, closes the progress
 * dialog if it is showing, and removes the item from the sliding view at the given positions.
 */
package com.nd.hilauncherdev.drawer.view;

/**
 * 卸载完成后的扫尾工作
 */
class UninstallCleanupRunnable implements Runnable {
    final UninstallTask owner;
    final int[] positions;

    UninstallCleanupRunnable(UninstallTask owner, int[] positions) {
        this.owner = owner;
        this.positions = positions;
    }

    @Override
    public void run() {
        // The removal is keyed by the package of the host item's component, not by the item
        // object.
        owner.host.mainView.removeApp(owner.host.appItem.component.getPackageName());
        if (owner.host.mainView.progressDialog != null && owner.host.mainView.progressDialog.isShowing())
            owner.host.mainView.progressDialog.dismiss();

        // The positions captured by the owning task are passed straight through to the sliding
        // view.
        owner.host.mainView.slidingView.removeItem(owner.host.item, positions);
    }
}
