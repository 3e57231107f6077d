package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.style.view.DrawerView;

/** Lays one page of the drawer out again. */
public class DrawerPageLayoutTask implements Runnable {
    private final DrawerView view;
    private final int pageIndex;

    public DrawerPageLayoutTask(DrawerView view, int pageIndex) {
        this.view = view;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        View page = view.getChildAt(pageIndex);
        if (page != null) {
            page.requestLayout();
            page.invalidate();
        }
    }
}
