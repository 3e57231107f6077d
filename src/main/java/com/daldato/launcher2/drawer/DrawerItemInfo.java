package com.daldato.launcher2.drawer;

import com.daldato.launcher2.workspace.ItemInfo;

/**
 * An item of the app drawer: whether it is hidden from the drawer, and for a drawer folder
 * whether it is shown expanded.
 */
public class DrawerItemInfo extends ItemInfo {

    public boolean hidden;

    public boolean expanded;
}
