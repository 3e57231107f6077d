package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.launcher.style.view.DrawerFolderBottomBar;
import com.daldato.launcher.view.container.folder.FolderIconView;

/** "Merge" in the folders' question: the dragged folder goes into the one it was dropped on. */
public class MergeFolderListener implements DialogInterface.OnClickListener {
    private final DrawerFolderBottomBar bar;
    private final DragObject dragObject;
    private final FolderIconView hovered;

    public MergeFolderListener(DrawerFolderBottomBar bar, DragObject dragObject, FolderIconView hovered) {
        this.bar = bar;
        this.dragObject = dragObject;
        this.hovered = hovered;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DrawerFolderBottomBar.invokeMergeIntoFolder(bar, dragObject, hovered);
    }
}
