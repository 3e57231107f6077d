package com.nd.hilauncherdev.launcher;

import android.view.View;

import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;

import java.util.ArrayList;

/**
 * Takes items dropped on a folder in a cell of the workspace: they move into the folder, which
 * stores them, and the view they were dragged from leaves its cell.
 */
class CellDropHandler {

    final Workspace workspace;
    final CellLayout.CellHolder cellHolder;

    CellDropHandler(Workspace workspace, CellLayout.CellHolder cellHolder) {
        this.workspace = workspace;
        this.cellHolder = cellHolder;
    }

    void handleFolderDrop(View dragView, FolderInfo folder, ArrayList items) {
        if (folder == null || items == null) {
            return;
        }
        ArrayList<ShortcutInfo> moved = new ArrayList<ShortcutInfo>();
        for (Object o : items) {
            if (o instanceof ShortcutInfo && !folder.contents.contains(o)) {
                ShortcutInfo item = (ShortcutInfo) o;
                item.container = folder.id;
                folder.addItem(item);
                moved.add(item);
            }
        }
        if (moved.isEmpty()) {
            return;
        }
        LauncherModel.updateItemsInDb(workspace.getContext(), folder.contents);
        if (dragView != null && dragView.getParent() instanceof CellLayout
                && dragView.getTag() instanceof ItemInfo && moved.contains(dragView.getTag())) {
            ((CellLayout) dragView.getParent()).removeView(dragView);
        }
    }

    /** A folder dropped from the dock grows into its new cell; without animate it just appears. */
    void zoomFolderIn(DragDropController controller, boolean animate, FolderIconTextView folder) {
        if (folder == null) {
            return;
        }
        if (!animate) {
            folder.setScaleX(1f);
            folder.setScaleY(1f);
            return;
        }
        folder.setScaleX(0.5f);
        folder.setScaleY(0.5f);
        folder.animate().scaleX(1f).scaleY(1f).setDuration(200);
    }
}
