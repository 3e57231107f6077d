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

    private com.daldato.launcher.view.container.folder.FolderView openFolderView;

    /** The view showing the open folder. */
    public void setOpenFolderView(com.daldato.launcher.view.container.folder.FolderView view) {
        openFolderView = view;
    }

    /** The user folder's view showing the open folder, else null. */
    public com.daldato.launcher.view.container.folder.user.UserFolderView getOpenUserFolder() {
        return openFolder != null && openFolderView instanceof com.daldato.launcher.view.container.folder.user.UserFolderView
                && openFolderView.boundItem == openFolder
                ? (com.daldato.launcher.view.container.folder.user.UserFolderView) openFolderView : null;
    }

    /** Items may be dragged. */
    public boolean isDragEnabled() {
        return true;
    }

    /** Whether an item is being dragged. */
    public boolean isDragging() {
        return LauncherHolder.getDragController().isActive();
    }

    /** Starts drags of the folder view's items. */
    public FolderController forFolder(com.daldato.launcher.view.container.folder.FolderView view) {
        return new FolderController(view);
    }
}
