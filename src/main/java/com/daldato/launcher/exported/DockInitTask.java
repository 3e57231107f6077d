package com.daldato.launcher.exported;

import com.daldato.launcher.style.view.DockView;

/** Loads the dock's background off the main thread. */
public class DockInitTask implements Runnable {
    private final DockView view;

    public DockInitTask(DockView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.loadBackground();
    }
}
