package com.daldato.launcher2.dxhot.view;

/**
 * Interface definition for a callback to be invoked when a new index in the
 * DXHotCategoryListScrollView is selected.
 */
public interface OnIndexSelectedListener {
    /**
     * Callback method to be invoked when an index has been selected.
     *
     * @param index: the selected index
     */
    public void onIndexSelected(int index);
}
