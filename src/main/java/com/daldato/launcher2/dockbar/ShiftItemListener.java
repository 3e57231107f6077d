package com.daldato.launcher2.dockbar;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends a dock item's glide to its new slot: the item drops the animation and the dock lays out
 * again with the new order.
 */
class ShiftItemListener implements Animation.AnimationListener {
    private final DXDockBar dock;
    private final View item;

    ShiftItemListener(DXDockBar dock, View item) {
        this.dock = dock;
        this.item = item;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        item.clearAnimation();
        dock.requestLayout();
    }
}
