package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.eastereggs.activity.EggsCaptureActivity;
import com.daldato.launcher.style.view.DrawerFolderBottomBar;

/**
 * A delayed hide: the drawer's folder strip hides, animated, once its showing has settled; or the
 * capture screen's outgoing page is hidden once it has slid away.
 */
public class DelayedHideTask implements Runnable {
    private final DrawerFolderBottomBar bar;
    private final EggsCaptureActivity activity;
    private final View page;

    public DelayedHideTask(DrawerFolderBottomBar bar) {
        this.bar = bar;
        this.activity = null;
        this.page = null;
    }

    public DelayedHideTask(EggsCaptureActivity activity, View page) {
        this.bar = null;
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        if (bar != null) {
            DrawerFolderBottomBar.invokeAnimateOut(bar);
        } else if (!activity.isFinishing()) {
            page.setVisibility(View.INVISIBLE);
        }
    }
}
