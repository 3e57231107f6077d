package com.daldato.launcher.exported;

import android.view.View;

/** What may be done with items and their views. */
public class AppOperations {
    /** An item goes in a folder unless it is a folder itself or takes more than one cell. */
    public static boolean canPutInFolder(ItemInfo item) {
        return item != null && (item.model == null || !item.model.isFolder()) && item.spanX <= 1 && item.spanY <= 1;
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
