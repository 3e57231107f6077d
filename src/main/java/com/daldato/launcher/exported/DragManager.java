package com.daldato.launcher.exported;

/** Which folder is open: one at a time; opening another closes the first. */
public class DragManager {

    private static DragManager instance;

    private ItemInfo openFolder;

    public static synchronized DragManager getInstance() {
        if (instance == null) {
            instance = new DragManager();
        }
        return instance;
    }

    public void openFolder(ItemInfo folder, boolean animate) {
        if (folder == null || folder == openFolder) {
            return;
        }
        closeFolder(animate, false);
        openFolder = folder;
        folder.setOpened(true, true);
    }

    /** Closes the open folder, if any; {@code keepState} leaves its icon showing it open. */
    public void closeFolder(boolean animate, boolean keepState) {
        ItemInfo folder = openFolder;
        openFolder = null;
        if (folder != null && !keepState) {
            folder.setOpened(false, true);
        }
    }
}
