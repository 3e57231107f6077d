/*
 * Runnable that refreshes a preview cell's view, has the drawer update that cell's preview item,
 * and then reports result 1 to the cell's callback.
 */
package com.nd.hilauncherdev.drawer.view;

class DrawerPreviewCellUpdater implements Runnable {
    final DrawerPreviewCell cell;

    DrawerPreviewCellUpdater(DrawerPreviewCell previewCell) {
        cell = previewCell;
    }

    @Override
    public void run() {
        cell.previewView.refresh();
        cell.drawer.updatePreview(cell.previewItem);
        cell.callback.onResult(1);
    }
}
