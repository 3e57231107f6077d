package com.daldato.launcher.exported;

import com.daldato.launcher.style.view.DrawerFolderBottomBar;

/** The drawer's folder strip is shown: its folders scroll back to the first. */
public class BottomBarShownTask implements Runnable {
    private final DrawerFolderBottomBar bar;

    public BottomBarShownTask(DrawerFolderBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        android.view.ViewGroup wrapper = DrawerFolderBottomBar.getFolderGroupWrapper(bar);
        if (wrapper != null) {
            wrapper.scrollTo(0, 0);
        }
    }
}
