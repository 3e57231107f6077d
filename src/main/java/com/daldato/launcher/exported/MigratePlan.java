package com.daldato.launcher.exported;

import java.util.LinkedList;

/** One item to bring over from another home app, with the items of its folder (none for an app). */
public class MigratePlan {
    public final ItemInfo item;
    public final LinkedList children = new LinkedList();

    public MigratePlan(ItemInfo item) {
        this.item = item;
    }
}
