/*
 * Animator listener for hiding a drawer folder: once the fade-out ends, it takes the menu's
 * selected item as a DrawerFolderItem and has the drawer view remove that folder. The start,
 * repeat and cancel callbacks are empty.
 */
package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.drawer.item.DrawerFolderItem;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nineoldandroids.animation.Animator;

class DrawerFolderRemoveAnimListener implements Animator.AnimatorListener {
    final PopupShortcutMenu menu;
    final DrawerMainView drawerView;

    DrawerFolderRemoveAnimListener(PopupShortcutMenu menu, DrawerMainView drawerView) {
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
        // The selected item is read at the end of the animation, and anything other than a
        // DrawerFolderItem throws a ClassCastException here.
        DrawerFolderItem folderItem = (DrawerFolderItem)menu.selectedItem;
        drawerView.removeDrawerFolder(folderItem);
    }

    @Override
    public void onAnimationCancel(Animator anim) {

    }
}
