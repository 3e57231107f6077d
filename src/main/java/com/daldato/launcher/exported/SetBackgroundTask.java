package com.daldato.launcher.exported;

import android.graphics.drawable.Drawable;

import com.daldato.launcher.style.view.DockView;

/** The dock's background from the cache is set. */
public class SetBackgroundTask implements Runnable {
    private final DockView view;
    private final Drawable background;

    public SetBackgroundTask(DockView view, Drawable background) {
        this.view = view;
        this.background = background;
    }

    @Override
    public void run() {
        view.setBackgroundDrawable(background);
    }
}
