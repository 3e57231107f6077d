package com.daldato.launcher2.util;

/**
 * Represents an item in the launcher.
 */
public class ItemInfo {
    /**
     * id, screen and depth all start at -1 until set.
     */
    int id = -1;

    int screen = -1;

    /**
     * Depth of folder.
     */
    int depth = -1;

    /**
     * Is hidden.
     */
    boolean isHidden = false;

    /**
     * Title of the item.
     */
    String label = null;

    /**
     * Key of the item.
     */
    String key;
}
