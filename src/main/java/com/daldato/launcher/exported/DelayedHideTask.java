package com.daldato.launcher.exported;

import com.daldato.launcher.style.view.DrawerFolderBottomBar;

/** The drawer's folder strip hides, animated, once its showing has settled. */
public class DelayedHideTask implements Runnable {
    private final DrawerFolderBottomBar bar;

    public DelayedHideTask(DrawerFolderBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        DrawerFolderBottomBar.invokeAnimateOut(bar);
    }
}
