package com.daldato.launcher2;

/**
 * The interface that folder contains the shortcut's icons and support to
 * refresh the icons.
 */
public interface DXFolderContainer {
    /**
     * Refreshes the folder's preview thumbnails from its current contents.
     */
    public void loadItemIcons();
}
