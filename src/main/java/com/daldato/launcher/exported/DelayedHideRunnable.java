package com.daldato.launcher.exported;

import android.content.Context;
import android.view.WindowManager;

import com.daldato.launcher.style.view.drag.DrawerTopBar;

/** The hidden drawer top bar leaves its window. */
public class DelayedHideRunnable implements Runnable {
    private final DrawerTopBar bar;

    public DelayedHideRunnable(DrawerTopBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (bar.getParent() != null) {
            ((WindowManager) bar.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(bar);
        }
    }
}
