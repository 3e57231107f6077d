/*
 * A drawer folder entry holding an untyped list of shortcuts, kept in the order they were added
 * with duplicates kept. It starts disabled, with fixed itemType and container values.
 */
package com.daldato.launcher2.drawer;

import com.daldato.launcher2.workspace.ShortcutInfo;

import java.util.ArrayList;

public class FolderItemsInfo extends DrawerItemBase {
    public ArrayList items = new ArrayList();

    public FolderItemsInfo() {
        enabled = false;
        itemType = 20;
        container = -300L;
    }

    public void addItem(ShortcutInfo item) {
        items.add(item);
    }
    public void clearItems() {
        items.clear();
    }
}
