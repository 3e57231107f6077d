package com.daldato.launcher2.folder;

/**
 * A folder's icon (workspace or dock bar) whose picture is drawn from the folder's contents and
 * open state.
 */
public interface FolderIcon2 {
    /** Redraws the picture from the folder's current contents and open state. */
    void refreshIcon();

    /** Redraws the picture after the folder's contents changed. */
    void refreshFolderIcon();
}
