package com.daldato.launcher.exported;

import com.daldato.launcher.style.view.DrawerFolderBottomBar;

/** After the drawer's folder strip hid, the screen above it is laid out again. */
public class AfterHideTask implements Runnable {
    private final DrawerFolderBottomBar bar;

    public AfterHideTask(DrawerFolderBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.getRootView().requestLayout();
    }
}
