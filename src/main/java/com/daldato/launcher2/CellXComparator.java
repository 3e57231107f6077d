/*
 * Orders ContentValues rows by their integer cellX, smallest first.
 */
package com.daldato.launcher2;

import android.content.ContentValues;

import java.util.Comparator;

final class CellXComparator implements Comparator {
    public int compare(Object a, Object b) {
        return compareCellX((ContentValues) a, (ContentValues) b);
    }

    public int compareCellX(ContentValues lhs, ContentValues rhs) {
        // A row without cellX gives null from getAsInteger, and unboxing it then throws.
        return lhs.getAsInteger("cellX") - rhs.getAsInteger("cellX");
    }
}
