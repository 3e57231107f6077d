/*
 * Callback told of a new x, y position together with a visibility flag.
 */
package com.daldato.launcher2.folder;

public interface DragPositionListener {
    void onPositionChanged(int x, int y, boolean visible);
}
