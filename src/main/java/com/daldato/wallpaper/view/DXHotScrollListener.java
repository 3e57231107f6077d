package com.daldato.wallpaper.view;

import android.view.MenuItem;

/** Marks a menu cell that shows the "new" badge: its item and its grid row and column. */
class DXHotScrollListener {

    final CustomIconMenuView menuView;
    final MenuItem item;
    final int row;
    final int column;

    DXHotScrollListener(CustomIconMenuView menuView, MenuItem item, int row, int column) {
        this.menuView = menuView;
        this.item = item;
        this.row = row;
        this.column = column;
    }
}
