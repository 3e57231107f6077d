package com.daldato.launcher.exported;

/** Puts items on the home screen. */
public class DesktopManager {
    /** The item goes on the home screen (stored there); the desktop's container number (0). */
    public int addItem(ItemInfo item, boolean animate) {
        item.container = ItemInfo.CONTAINER_DESKTOP;
        ItemDataManager.getInstance().updateItems(item);
        return 0;
    }
}
