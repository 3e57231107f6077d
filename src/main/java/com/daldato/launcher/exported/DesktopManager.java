package com.daldato.launcher.exported;

/** Puts items on the home screen. */
public class DesktopManager {
    /** The item goes on the home screen (stored there); its place (0 first) among the home screen's items. */
    public int addItem(ItemInfo item, boolean animate) {
        item.container = ItemInfo.CONTAINER_DESKTOP;
        ItemDataManager.getInstance().updateItems(item);
        int place = 0;
        for (ItemInfo other : ItemDataManager.getInstance().getAllItems()) {
            if (other == item) {
                return place;
            }
            if (ItemInfo.CONTAINER_DESKTOP.equals(other.container)) {
                place++;
            }
        }
        return -1;
    }
}
