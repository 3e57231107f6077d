package com.daldato.launcher2.folder;

import com.daldato.launcher2.workspace.ItemInfo;

/**
 * ItemInfo plus the lock, hide and password state used by secure items.
 */
public class SecureItemInfo extends ItemInfo {
    /**
     * Secure item only: the item's access locked state.
     */
    public boolean passwordLocked;

    /**
     * Secure item only: whether the item is hidden.
     */
    public boolean passwordHidden;

    /**
     * Secure item only: the item's password.
     */
    public String password;
}
