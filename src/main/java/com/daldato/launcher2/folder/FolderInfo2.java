package com.daldato.launcher2.folder;

import java.util.ArrayList;

/**
 * A folder record as the dock, drawer and folder screens hold it: its items, whether it is open,
 * fixed in the dock or highlighted, and the virtual-item and category switches.
 */
public class FolderInfo2 extends SecureItemInfo {

    public ArrayList contents = new ArrayList();

    public boolean opened;

    public boolean fixed;

    public boolean active;

    public boolean virtualShown;

    public boolean showCategory;

    /** While set, the desktop under the open folder does not scroll. */
    public boolean locked;
}
