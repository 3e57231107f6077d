/*
 * Returns the positions where a check-update marker should appear.
 */
package com.daldato.launcher2.preference;

public interface PositionFinder {
    int[] findCheckUpdatePosition();
}
