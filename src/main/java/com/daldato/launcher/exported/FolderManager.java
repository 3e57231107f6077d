package com.daldato.launcher.exported;

import android.view.View;

/** Finds the container view holding items by the container's id (a folder's id). */
public class FolderManager {
    /** The view of the folder whose id is the container id, when it holds items; else null. */
    public static ParentContainer getContainer(String containerId) {
        if (containerId == null) {
            return null;
        }
        long id;
        try {
            id = Long.parseLong(containerId);
        } catch (NumberFormatException e) {
            return null;
        }
        ItemInfo folder = ItemDataManager.getInstance().findItem(id);
        View view = folder == null ? null : folder.getView();
        return view instanceof ParentContainer ? (ParentContainer) view : null;
    }
}
