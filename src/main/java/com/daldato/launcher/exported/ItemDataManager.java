package com.daldato.launcher.exported;

import java.util.ArrayList;
import java.util.List;

/** The launcher's items, in memory: found by identifier, renamed in place. One store a process. */
public class ItemDataManager {

    private static ItemDataManager instance;

    private final List<ItemInfo> items = new ArrayList<ItemInfo>();
    private long nextId = 1;

    public static synchronized ItemDataManager getInstance() {
        if (instance == null) {
            instance = new ItemDataManager();
        }
        return instance;
    }

    /** Adds the items; each without an id gets the next free one. */
    public synchronized void addItems(ItemInfo... added) {
        for (ItemInfo item : added) {
            if (item.id < 0) {
                item.id = nextId++;
            } else {
                nextId = Math.max(nextId, item.id + 1);
            }
            items.add(item);
        }
    }

    /** The item with this identifier, or null. */
    public synchronized ItemInfo findItem(String identifier) {
        if (identifier == null) {
            return null;
        }
        for (ItemInfo item : items) {
            if (identifier.equals(item.identifier)) {
                return item;
            }
        }
        return null;
    }

    /** Gives the item a new title; its model keeps the title and that the user renamed it. */
    public synchronized void renameItem(ItemInfo item, String title) {
        item.title = title;
        if (item.model != null) {
            item.model.title = title;
            item.model.renameState = 1;
        }
    }

    /** A copy of all the items. */
    public synchronized List<ItemInfo> getAllItems() {
        return new ArrayList<ItemInfo>(items);
    }

    /** The highest place among the items (0 for none): new items of their folder go after it. */
    public static int getBaseOrder(List children) {
        int base = 0;
        for (Object child : children) {
            base = Math.max(base, ((ItemInfo) child).sortOrder);
        }
        return base;
    }
}
