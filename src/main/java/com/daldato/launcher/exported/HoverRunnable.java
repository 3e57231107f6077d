package com.daldato.launcher.exported;

import com.daldato.launcher.style.view.drag.DrawerBarHome;

/** A drag stayed over the drawer's home bar: the home screen is shown, to drop the item there. */
public class HoverRunnable implements Runnable {
    private final DrawerBarHome bar;

    public HoverRunnable(DrawerBarHome bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (bar.dragLayer != null && bar.dragLayer.getLauncherController() != null) {
            bar.dragLayer.getLauncherController().showWorkspace();
        }
    }
}
