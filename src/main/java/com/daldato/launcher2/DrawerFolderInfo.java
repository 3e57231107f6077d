package com.daldato.launcher2;

public class DrawerFolderInfo extends FolderInfo {

    public int categoryid;

    /** Whether this folder is hidden */
    boolean mIsHidden = false;

    /**
     * Only sets the flag; nothing here refreshes any view.
     */
    public void setHidden(boolean state) {
        mIsHidden = state;
    }
}
