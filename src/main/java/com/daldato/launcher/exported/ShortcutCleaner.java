package com.daldato.launcher.exported;

/** Takes off the desktop the shortcuts to apps that are no longer installed. */
public class ShortcutCleaner {
    public static void clean(android.content.Context context) {
        android.content.pm.PackageManager pm = context.getPackageManager();
        java.util.List<ItemInfo> gone = new java.util.ArrayList<ItemInfo>();
        for (ItemInfo item : ItemDataManager.getInstance().getAllItems()) {
            if (item.model != null && item.model.intent != null && item.model.intent.getComponent() != null
                    && pm.resolveActivity(item.model.intent, 0) == null) {
                gone.add(item);
            }
        }
        ItemDataManager.getInstance().deleteItems(gone.toArray(new ItemInfo[gone.size()]));
    }
}
