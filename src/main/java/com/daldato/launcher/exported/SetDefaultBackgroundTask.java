package com.daldato.launcher.exported;

import android.graphics.drawable.Drawable;

import com.daldato.launcher.style.view.DockView;

/** The theme's dock background is set (no cached one). */
public class SetDefaultBackgroundTask implements Runnable {
    private final DockView view;
    private final Drawable background;

    public SetDefaultBackgroundTask(DockView view, Drawable background) {
        this.view = view;
        this.background = background;
    }

    @Override
    public void run() {
        view.setBackgroundDrawable(background);
    }
}
