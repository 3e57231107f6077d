package com.daldato.launcher.exported;

import com.daldato.launcher.view.container.celllayout.CellLayout$LayoutParams;

/** What holds a page's item views: it places a child from its layout params. */
public interface CellContainer {
    void setupLp(CellLayout$LayoutParams lp);
}
