/*
 * Plain record of one item's fields for migration. Every value is kept as a string except the
 * icon, which is held as a Bitmap.
 */
package com.daldato.launcher2.homemigrate;

import android.graphics.Bitmap;

public class MigrateItemInfo {
    public String id;
    public String intent;
    public Bitmap icon;
    public String iconType;
    public String iconPackage;
    public String iconResource;
    public String container;
    public String itemType;
    public String screen;
    public String cellX;
    public String cellY;
    public String spanX;
    public String spanY;
    public String itemFlags;
    public String title;
    public String uri;
    public String displayMode;

    /**
     * Builds a one-line debug string. title, itemFlags and uri are left out, and null fields print
     * as "null".
     */
    @Override
    public String toString() {
        String info = "ID: " + id + " INTENT: " + intent + "                            " + "ICONTYPE" + iconType
                + " ICON: " + icon + " ICONPACKAGE: " + iconPackage + "  ICONRESOURCE: " + iconResource + " CONTAINER: "
                + container + " ITEMTYPE: " + itemType + " SCREEN: " + screen + " CELLX: " + cellX + " CELLY: " + cellY
                + " SPANX: " + spanX + " SPANY " + spanY + " DISPLAYMODE: " + displayMode;
        return info;
    }
}
