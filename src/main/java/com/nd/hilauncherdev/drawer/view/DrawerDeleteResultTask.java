package com.nd.hilauncherdev.drawer.view;

/**
 * Back on the UI thread after an app was deleted: redraws the drawer's page at the deleted app's
 * place and closes the progress dialog.
 */
class DrawerDeleteResultTask implements Runnable {
    final DrawerDeleteTask parent;
    final int[] positions;

    DrawerDeleteResultTask(DrawerDeleteTask parent, int[] positions) {
        this.parent = parent;
        this.positions = positions;
    }

    @Override
    public void run() {
        DrawerSlidingView slidingView = parent.parent.slidingView;
        slidingView.refreshData(parent.parent.info, positions);
        if (slidingView.deleteProgressDialog != null && slidingView.deleteProgressDialog.isShowing()) {
            slidingView.deleteProgressDialog.dismiss();
        }
    }
}
