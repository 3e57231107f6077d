/*
 * Sets a preview cell's background selector according to whether the cell is full, then refreshes
 * the cell.
 */
package com.nd.hilauncherdev.drawer.view;

import com.daldato.dxhome.R;

class PreviewCellBackgroundRunnable implements Runnable {
    final DrawerPreviewCell cell;

    PreviewCellBackgroundRunnable(DrawerPreviewCell cell) {
        this.cell = cell;
    }

    @Override
    public void run() {
        if (cell.isFull) {
            cell.setBackgroundResource(R.drawable.drawer_workspace_preview_cell_full_selector);
        } else {
            cell.setBackgroundResource(R.drawable.drawer_workspace_preview_cell_selector);
        }
        cell.refreshView();
    }
}
