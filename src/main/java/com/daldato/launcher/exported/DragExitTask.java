package com.daldato.launcher.exported;

import com.daldato.launcher.style.view.DrawerFolderBottomBar;

/** A while after a drag left the drawer's folder strip, the strip hides (animated). */
public class DragExitTask implements Runnable {
    private final DrawerFolderBottomBar bar;

    public DragExitTask(DrawerFolderBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (DrawerFolderBottomBar.getDropMoveState(bar) == 0) {
            bar.hideWithAnimation(true);
        }
    }
}
