package com.daldato.launcher2;

public class DrawerFolderInfo extends FolderInfo {

    public int categoryid;

    /** The folder's apps, in their order. */
    public java.util.ArrayList items = new java.util.ArrayList();

    public void addItem(com.daldato.launcher2.workspace.ItemInfo item) {
        items.add(item);
    }

    /** Whether this folder is hidden */
    boolean mIsHidden = false;

    /**
     * Only sets the flag; nothing here refreshes any view.
     */
    public void setHidden(boolean state) {
        mIsHidden = state;
    }

    public boolean isHidden() {
        return mIsHidden;
    }
}
