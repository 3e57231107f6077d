package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.view.container.workspace.Workspace;

/** An item view and its place (page and cell) in a workspace, while the pages are re-packed. */
public class ItemPosition {
    public final Workspace workspace;
    public View view;
    public int page;
    public int cellX;
    public int cellY;

    public ItemPosition(Workspace workspace) {
        this.workspace = workspace;
    }
}
