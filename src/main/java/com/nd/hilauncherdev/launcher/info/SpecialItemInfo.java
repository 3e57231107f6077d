package com.nd.hilauncherdev.launcher.info;

/** A home screen item of the launcher's own kinds (item type 10000), drawn by a view the launcher makes for it. */
public class SpecialItemInfo extends ItemInfo {

    public static final int ITEM_TYPE_SPECIAL = 10000;

    /** The launcher's layout that draws the item (its iconResource), e.g. widget_cleaner_1x1. */
    public String layoutName;

    public SpecialItemInfo() {
        itemType = ITEM_TYPE_SPECIAL;
    }
}
