/*
 * Callback that is given the list view each time it scrolls.
 */
package com.daldato.launcher2.dxhot.view;

import android.widget.AbsListView;

public interface ScrollListener {
    void onScroll(AbsListView view);
}
