package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.view.container.celllayout.CellLayout$LayoutParams;
import com.daldato.launcher.view.container.celllayout.DockbarCellLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

/** A dock icon's shift to its new column: marked animating while it runs, then left at its place x. */
public class ShiftAnimationListener extends AnimatorListenerAdapter {
    protected final DockbarCellLayout layout;
    protected final View view;
    protected final int toX;
    protected final CellLayout$LayoutParams lp;

    public ShiftAnimationListener(DockbarCellLayout layout, View view, int toX, CellLayout$LayoutParams lp) {
        this.layout = layout;
        this.view = view;
        this.toX = toX;
        this.lp = lp;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setTag(DockbarCellLayout.getDockbarResId(), true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setTag(DockbarCellLayout.getDockbarResId(), false);
        lp.pixelX = toX;
        ViewHelper.setX(view, toX);
    }
}
