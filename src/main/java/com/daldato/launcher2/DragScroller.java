/*
 * Declares two no-argument requests, scroll left and scroll right.
 */
package com.daldato.launcher2;

public interface DragScroller {
    void scrollLeft();
    void scrollRight();
}
