/*
 * Resets the cell's preview view, updates the workspace screen matching the cell's index, and sets
 * the preview bar to state 1.
 */
package com.nd.hilauncherdev.drawer.view;

class PreviewCellUpdateRunnable implements Runnable {
    final DrawerPreviewCell cell;

    PreviewCellUpdateRunnable(DrawerPreviewCell cell) {
        this.cell = cell;
    }

    @Override
    public void run() {
        cell.previewView.reset();
        cell.workspace.updateScreen(cell.screenIndex);
        cell.previewBar.setState(1);
    }
}
