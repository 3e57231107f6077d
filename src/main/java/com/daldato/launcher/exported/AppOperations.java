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

    /** Takes the item out: from the store and from the page showing it. */
    public static void removeItem(android.content.Context context, ItemInfo item, boolean animate) {
        ItemDataManager.getInstance().deleteItems(item);
        View view = item.getView();
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** A system app can't be uninstalled: its details page is opened, where it can be turned off. */
    public static void uninstallSystemApp(ItemInfo item) {
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", item.model.component.getPackageName(), null));
        ActivityLauncher.start(com.nd.hilauncherdev.launcher.config.LauncherConfig.getContext(), intent);
    }
}
