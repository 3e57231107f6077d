package com.daldato.launcher.exported;

import android.graphics.Color;

import com.daldato.launcher.style.view.DragLayer;
import com.nineoldandroids.animation.ValueAnimator;

/** The layer behind the market list dims (the animated value: black at that opacity) as it is hidden. */
public class MarketHideAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final DragLayer layer;

    public MarketHideAlphaUpdater(DragLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        layer.setBackgroundColor(Color.argb((int) (alpha * 255), 0, 0, 0));
    }
}
