package com.daldato.launcher.exported;

/** The drawer's drag work: an app dropped on a folder goes into it. */
public class DrawerDragCore {
    /** The item moves into the folder (stored there) and the folder's icon shows it. */
    public void addToFolder(ItemInfo item, ItemInfo folder) {
        if (item == null || folder == null || item == folder) {
            return;
        }
        item.container = String.valueOf(folder.id);
        ItemDataManager.getInstance().updateItems(item);
        if (item.getView() != null && item.getView().getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) item.getView().getParent()).removeView(item.getView());
        }
        folder.refreshChildren();
    }
}
