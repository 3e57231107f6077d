package com.daldato.launcher2;

import com.daldato.launcher2.workspace.ShortcutInfo;

import java.util.ArrayList;

/**
 * Drawer folder info that holds its shortcuts. It is never hidden and has a fixed item type and
 * container.
 */
public class DrawerUserFolderInfo extends DrawerFolderInfo {
	ArrayList<ShortcutInfo> contents = new ArrayList<ShortcutInfo>();

    public DrawerUserFolderInfo() {
        mIsHidden = false;
        // Item type and container used for user folders in the drawer
        itemType = 20;
        container = -300L;
    }
    
    public void add(ShortcutInfo item) {
        contents.add(item);
    }
    
    public void clearContents() {
        contents.clear();
    }
}
