/*
 * Base drawer item data on top of SecureItemInfo: an index that defaults to 0 and an enabled flag
 * that defaults to false.
 */
package com.daldato.launcher2.drawer;

import com.daldato.launcher2.folder.SecureItemInfo;

public class DrawerItemBase extends SecureItemInfo {

    public int index = 0;
    public boolean enabled = false;

    public void setEnabledFlag(boolean bEnabled) {
        this.enabled = bEnabled;
    }
}
