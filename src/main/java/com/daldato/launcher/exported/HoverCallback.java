package com.daldato.launcher.exported;

import com.daldato.launcher.folder.drag.FolderBarHome;

/** A dragged item stayed over a folder's home bar: the folder closes, so the item can go on the home screen. */
public class HoverCallback implements Runnable {
    private final FolderBarHome bar;

    public HoverCallback(FolderBarHome bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        DragManager.getInstance().closeFolder(true, false);
    }
}
