package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.view.container.celllayout.CellLayout$LayoutParams;
import com.daldato.launcher.view.container.celllayout.DockbarCellLayout;

/** The end of a dock icon's shift left (the icons head of the changed column). */
public class ShiftLeftHeadListener extends ShiftAnimationListener {
    public ShiftLeftHeadListener(DockbarCellLayout layout, View view, int toX, CellLayout$LayoutParams lp) {
        super(layout, view, toX, lp);
    }
}
