/*
 * Last step of an app delete, posted to the drawer handler by DeleteTask. It drops the app's
 * package from the drawer, closes the progress dialog if it is showing, and redraws the page.
 */
package com.nd.hilauncherdev.drawer.view;

class DeleteFinishTask implements Runnable {
    final DeleteTask parent;

    final int[] positions;

    DeleteFinishTask(DeleteTask parent, int[] positions) {
        this.parent = parent;
        this.positions = positions;
    }

    @Override
    public void run() {
        parent.listener.drawerView
                .removePackage(parent.listener.app.componentName.getPackageName());
        if (parent.listener.drawerView.progressDialog != null
                && parent.listener.drawerView.progressDialog
                .isShowing()) {
            parent.listener.drawerView.progressDialog.dismiss();
        }
        // positions is the screen info DeleteTask captured before removal, handed back to
        // refreshData with the same page.
        parent.listener.drawerView.slidingView
                .refreshData(parent.listener.page, positions);
    }
}
