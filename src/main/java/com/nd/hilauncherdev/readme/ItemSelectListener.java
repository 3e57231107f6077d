/*
 * Public callback that receives the index of a selected item.
 */
package com.nd.hilauncherdev.readme;

public interface ItemSelectListener {
    void onItemSelected(int selecteIndex);
}
