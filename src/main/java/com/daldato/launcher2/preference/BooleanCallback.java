/*
 * Lets a caller decide from the new checked state whether a toggle is accepted.
 */
package com.daldato.launcher2.preference;

public interface BooleanCallback {
    public boolean confirmToggle(boolean checked);
}
