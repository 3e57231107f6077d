package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.view.container.celllayout.CellLayout$LayoutParams;
import com.daldato.launcher.view.container.celllayout.DockbarCellLayout;

/** The motion of a dock icon's shift right (the icons tail of the changed column). */
public class ShiftRightTailDeltaListener extends ShiftDeltaListener {
    public ShiftRightTailDeltaListener(DockbarCellLayout layout, View view, int toX, int delta, CellLayout$LayoutParams lp) {
        super(layout, view, toX, delta, lp);
    }
}
