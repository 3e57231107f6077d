package com.daldato.launcher.exported;

import com.daldato.launcher.style.view.DragLayer;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** The market list has grown in; it counts as shown. */
public class MarketShowListener extends AnimatorListenerAdapter {
    private final DragLayer layer;

    public MarketShowListener(DragLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        DragLayer.setMarketShown(layer, true);
    }
}
