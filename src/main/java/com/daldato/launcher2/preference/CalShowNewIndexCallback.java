package com.daldato.launcher2.preference;

/** Gives a settings list the positions of further rows to mark "new". */
public interface CalShowNewIndexCallback {
    int[] getShowNewIndexes();
}
