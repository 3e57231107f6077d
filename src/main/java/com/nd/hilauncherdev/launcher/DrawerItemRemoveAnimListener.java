package com.nd.hilauncherdev.launcher;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/** Removes a drawer item from the drawer once its fade-out has ended. */
class DrawerItemRemoveAnimListener extends AnimatorListenerAdapter {
    final PopupShortcutMenu menu;
    final DrawerMainView drawerView;
    final ShortcutInfo item;

    DrawerItemRemoveAnimListener(PopupShortcutMenu menu, DrawerMainView drawerView, ShortcutInfo item) {
        this.menu = menu;
        this.drawerView = drawerView;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        drawerView.removeAppAndRefresh(item);
    }
}
