package com.daldato.launcher.exported;

import com.daldato.launcher.view.container.folder.FolderView;

/** Starts drags of an open folder's items. */
public class FolderController {
    private final FolderView folderView;

    public FolderController(FolderView folderView) {
        this.folderView = folderView;
    }

    /** A long press on the cell: the item there is dragged (nothing for an empty cell). */
    public void startDrag(CellLayoutTag cell) {
        if (cell == null || cell.cell == null) {
            return;
        }
        DragObject object = new DragObject();
        object.dragItem = cell.cell.getTag();
        LauncherHolder.getDragController().startDrag(object);
    }
}
