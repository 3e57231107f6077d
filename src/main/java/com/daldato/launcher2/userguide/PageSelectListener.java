/*
 * Callback told the index of a page when it becomes selected.
 */
package com.daldato.launcher2.userguide;

public interface PageSelectListener {
    public void onPageSelected(int index);
}
