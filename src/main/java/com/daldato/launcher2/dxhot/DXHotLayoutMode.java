package com.daldato.launcher2.dxhot;

public class DXHotLayoutMode {
    /**
     * Types 1 and 3 map to 1. Type 2 and every other value map to 3.
     */
    public static int mapDisplayType(int type) {
        // maps a material type to its display type
        return type == 1 ? 1 : 
            type == 2 ? 3 : 
                type == 3 ? 1 : 3;
    }
}
