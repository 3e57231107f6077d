package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.view.container.celllayout.CellLayout$LayoutParams;
import com.daldato.launcher.view.container.celllayout.DockbarCellLayout;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/** Moves a dock icon by delta pixels into its place x as the animation runs from 0 to 1. */
public class ShiftDeltaListener implements ValueAnimator.AnimatorUpdateListener {
    protected final DockbarCellLayout layout;
    protected final View view;
    protected final int toX;
    protected final int delta;
    protected final CellLayout$LayoutParams lp;

    public ShiftDeltaListener(DockbarCellLayout layout, View view, int toX, int delta, CellLayout$LayoutParams lp) {
        this.layout = layout;
        this.view = view;
        this.toX = toX;
        this.delta = delta;
        this.lp = lp;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        ViewHelper.setX(view, toX - delta * (1f - fraction));
    }
}
