package com.nd.hilauncherdev.launcher.info;

/** A home screen item of the launcher's own kinds (item type 10000), drawn by a view the launcher makes for it. */
public class SpecialItemInfo extends ItemInfo {

    public static final int ITEM_TYPE_SPECIAL = 10000;

    public SpecialItemInfo() {
        itemType = ITEM_TYPE_SPECIAL;
    }
}
