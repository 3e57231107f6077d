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

    /** The item with this id, or null. */
    public synchronized ItemInfo findItem(long id) {
        for (ItemInfo item : items) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    /** Adds the items not held yet and keeps the others (changed in place). */
    public synchronized void updateItems(ItemInfo... updated) {
        for (ItemInfo item : updated) {
            if (item != null && !items.contains(item)) {
                addItems(item);
            }
        }
    }

    public synchronized void deleteItems(ItemInfo... deleted) {
        for (ItemInfo item : deleted) {
            items.remove(item);
        }
    }

    /** Adds the children of the folder with that id (the items whose container it is) to the list. */
    public synchronized void loadChildren(long folderId, List out) {
        String container = String.valueOf(folderId);
        for (ItemInfo item : items) {
            if (container.equals(item.container)) {
                out.add(item);
            }
        }
    }

    /** Adds the children of the folder with that identifier to the list. */
    public synchronized void loadFolderItems(String identifier, List out) {
        ItemInfo folder = findItem(identifier);
        if (folder != null) {
            loadChildren(folder.id, out);
        }
    }

    /** Copies of the items, each folder among them replaced by copies of its children. */
    public static List<ItemInfo> expandItems(List<ItemInfo> items, boolean keepFolders) {
        List<ItemInfo> out = new ArrayList<ItemInfo>();
        for (ItemInfo item : items) {
            if (item.model != null && item.model.isFolder()) {
                List<ItemInfo> children = new ArrayList<ItemInfo>();
                getInstance().loadChildren(item.id, children);
                for (ItemInfo child : children) {
                    out.add(ItemInfo.copyOf(child));
                }
                if (!keepFolders) {
                    continue;
                }
            }
            out.add(ItemInfo.copyOf(item));
        }
        return out;
    }

    /** Leaves out the items that show nothing (no model). */
    public static void filterInvalidItems(List items) {
        for (java.util.Iterator it = items.iterator(); it.hasNext();) {
            if (((ItemInfo) it.next()).model == null) {
                it.remove();
            }
        }
    }

    /** Leaves the hidden items out of the list. */
    public static void filterItems(List items) {
        for (java.util.Iterator it = items.iterator(); it.hasNext();) {
            if (((ItemInfo) it.next()).isHidden()) {
                it.remove();
            }
        }
    }

    /** Places the items in order on pages of columns by rows: page, row, column. */
    public static void arrangeItems(List items, int columns, int rows) {
        int perPage = Math.max(1, columns * rows);
        for (int i = 0; i < items.size(); i++) {
            ItemInfo item = (ItemInfo) items.get(i);
            int index = i % perPage;
            item.screen = i / perPage;
            item.cellX = columns > 0 ? index % columns : 0;
            item.cellY = columns > 0 ? index / columns : 0;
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

    /** Reads the favorites table of the version's database into the store (at the main process's start). */
    public static void load() {
        android.database.Cursor c = LauncherDatabase.getInstance().query(
                android.net.Uri.parse("content://style/" + LauncherDatabase.TABLE_FAVORITES), null, null, null, null);
        if (c == null) {
            return;
        }
        try {
            ItemDataManager store = getInstance();
            while (c.moveToNext()) {
                if (store.findItem(c.getLong(c.getColumnIndex("_id"))) != null) {
                    continue;
                }
                ItemInfo item = new ItemInfo();
                item.id = c.getLong(c.getColumnIndex("_id"));
                item.title = c.getString(c.getColumnIndex("title"));
                int container = c.getInt(c.getColumnIndex("container"));
                // the favorites table's desktop (-100) and dock (-101); else the folder's id
                item.container = container == -100 ? ItemInfo.CONTAINER_DESKTOP
                        : container == -101 ? "workspace_dockbar" : String.valueOf(container);
                item.screen = c.getInt(c.getColumnIndex("screen"));
                item.cellX = c.getInt(c.getColumnIndex("cellX"));
                item.cellY = c.getInt(c.getColumnIndex("cellY"));
                store.addItems(item);
            }
        } finally {
            c.close();
        }
    }
}
