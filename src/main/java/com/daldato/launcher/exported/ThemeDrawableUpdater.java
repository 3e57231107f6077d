package com.daldato.launcher.exported;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.daldato.launcher.view.indicator.ThemeIconPageIndicator;

/** Shows the theme's dots on the indicator: the current page's dot (the bundled one when null), the others'. */
public class ThemeDrawableUpdater implements Runnable {
    private final ThemeIconPageIndicator indicator;
    private final Drawable currentDrawable;

    public ThemeDrawableUpdater(ThemeIconPageIndicator indicator, Drawable currentDrawable) {
        this.indicator = indicator;
        this.currentDrawable = currentDrawable;
    }

    @Override
    public void run() {
        int current = ThemeIconPageIndicator.getCurrentScreen(indicator);
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ImageView dot = (ImageView) indicator.getChildAt(i);
            if (i != current) {
                dot.setImageDrawable(ThemeIconPageIndicator.getInactiveDrawable(indicator));
            } else if (currentDrawable != null) {
                dot.setImageDrawable(currentDrawable);
            } else {
                dot.setImageResource(R.drawable.screen_indicator_current);
            }
        }
        indicator.invalidate();
    }
}
