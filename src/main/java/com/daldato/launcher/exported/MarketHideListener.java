package com.daldato.launcher.exported;

import android.graphics.Color;
import com.daldato.launcher.style.market.view.MarketListWrapper;
import com.daldato.launcher.style.view.DragLayer;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** The market list has shrunk away; it leaves the layer, which is no longer dimmed, and can be shown again. */
public class MarketHideListener extends AnimatorListenerAdapter {
    private final DragLayer layer;

    public MarketHideListener(DragLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        MarketListWrapper market = DragLayer.marketViewOf(layer);
        if (market != null) {
            layer.removeView(market);
        }
        DragLayer.setMarketShown(layer, false);
        DragLayer.setMarketEnabled(layer, true);
        layer.setBackgroundColor(Color.TRANSPARENT);
    }
}
