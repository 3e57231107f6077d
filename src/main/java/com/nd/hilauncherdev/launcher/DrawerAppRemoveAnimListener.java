/*
 * Animator listener for the drawer's hide action: when the fade-out ends, it removes the menu's
 * selected app from the drawer and refreshes the drawer. The start, repeat and cancel callbacks
 * are empty.
 */
package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nineoldandroids.animation.Animator;

class DrawerAppRemoveAnimListener implements Animator.AnimatorListener {
    final PopupShortcutMenu menu;
    final DrawerMainView drawerView;

    DrawerAppRemoveAnimListener(PopupShortcutMenu menu, DrawerMainView drawerView) {
        this.menu = menu;
        this.drawerView = drawerView;
    }

    @Override
    public void onAnimationStart(Animator anim) {

    }

    @Override
    public void onAnimationRepeat(Animator anim) {


    }

    @Override
    public void onAnimationEnd(Animator anim) {
        // selectedItem is read when the animation ends, not when the listener is built, so the
        // menu must still hold the faded shortcut at that point.
        ShortcutInfo item = (ShortcutInfo)menu.selectedItem;
        drawerView.removeAppAndRefresh(item);
    }

    @Override
    public void onAnimationCancel(Animator anim) {

    }
}
