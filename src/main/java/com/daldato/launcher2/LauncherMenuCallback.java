/*
 * Menu callback tied to one panel id: item selections go to the launcher's onMenuItemSelected with
 * that id, and when every menu is closing it closes that panel on the launcher's window.
 */
package com.daldato.launcher2;

import android.view.MenuItem;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.SubMenuBuilder;

class LauncherMenuCallback implements MenuBuilder.Callback {
    final Launcher launcher;
    final int menuId;

    LauncherMenuCallback(Launcher launcher, int menuId) {
        this.launcher = launcher;
        this.menuId = menuId;
    }

    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        // Returning true marks the submenu selection as handled, although no action is taken.
        return true;
    }

    public void onCloseSubMenu(SubMenuBuilder subMenu) {
        //empty
    }

    public void onMenuModeChange(MenuBuilder menu) {
        //empty
    }

    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return launcher.onMenuItemSelected(menuId, item);
    }

    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Only a close of all menus closes the panel; closing a single submenu leaves it open.
        if (allMenusAreClosing) {
            launcher.getWindow().closePanel(menuId);
        }
    }
}
