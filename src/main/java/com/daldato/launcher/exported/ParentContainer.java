package com.daldato.launcher.exported;

/** A view that holds home-screen items (a folder, a screen): items are added at cells and removed. */
public interface ParentContainer {
    /**
     * Adds the items; with page -1 each is copied as it is, else placed from the index-th cell of
     * that page in a grid of the given columns.
     */
    boolean addItems(int type, boolean animate, int page, int index, int columns, ItemInfo... items);

    boolean removeItems(int type, boolean animate, ItemInfo... items);

    /** The container's item records are read again. */
    default void refreshItemController() {
    }
}
