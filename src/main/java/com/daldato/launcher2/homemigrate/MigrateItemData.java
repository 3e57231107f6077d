/*
 * Plain record of one item's fields for migration. Every value is kept as a string, plus an
 * untyped list of further entries.
 */
package com.daldato.launcher2.homemigrate;

import java.util.ArrayList;

public class MigrateItemData {
    public String id;
    public String uri;
    public String iconType;
    public String iconPackage;
    public String iconResource;
    public String itemType;
    public String screen;
    public String cellX;
    public String cellY;
    public String spanX;
    public String spanY;
    public String title;
    public String displayMode;
    public ArrayList list;
}
