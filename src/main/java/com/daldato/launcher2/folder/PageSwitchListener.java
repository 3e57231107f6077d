/*
 * Callback given the newly selected page index and an offset on a page switch.
 */
package com.daldato.launcher2.folder;

public interface PageSwitchListener {
    void onPageSwitched(int page, int offset);
}
