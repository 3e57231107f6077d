package com.daldato.launcher.exported;

import java.util.Comparator;

/** Item positions page by page, then row by row, then column by column. */
public class CellPositionComparator implements Comparator<ItemPosition> {
    @Override
    public int compare(ItemPosition a, ItemPosition b) {
        if (a.page != b.page) {
            return a.page < b.page ? -1 : 1;
        }
        if (a.cellY != b.cellY) {
            return a.cellY < b.cellY ? -1 : 1;
        }
        return a.cellX < b.cellX ? -1 : (a.cellX == b.cellX ? 0 : 1);
    }
}
