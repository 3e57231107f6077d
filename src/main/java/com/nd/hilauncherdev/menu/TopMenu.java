package com.nd.hilauncherdev.menu;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.menu.topmenu.view.TopMenuDrawstringView;

/** The menu that the Menu key pulls down over the home screen: the drawstring view's main layout. */
public class TopMenu {

    private final Launcher launcher;

    public TopMenu(Launcher launcher) {
        this.launcher = launcher;
    }

    public void show() {
        TopMenuDrawstringView view = launcher.topMenuView;
        if (view != null && view.mainLayout != null) {
            view.mainLayout.reset();
        }
    }

    public void hide() {
        TopMenuDrawstringView view = launcher.topMenuView;
        if (view != null && view.mainLayout != null) {
            view.mainLayout.animateOut(false);
        }
    }
}
