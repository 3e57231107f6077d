/*
 * Reapplies the main view's column and row counts to the sliding helper and refreshes it with mode
 * 2.
 */
package com.nd.hilauncherdev.drawer.view;

class DrawerRefreshRunnable implements Runnable {
    final DrawerMainView view;
    final int position;

    DrawerRefreshRunnable(DrawerMainView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        // The content-changed flag is read before the grid size is reset.
        boolean isCpChanged = view.hasContentChanged();
        view.slidingHelper.setGridSize(view.columnCount, view.rowCount);
        view.slidingHelper.refresh(2, isCpChanged, position);
    }
}
