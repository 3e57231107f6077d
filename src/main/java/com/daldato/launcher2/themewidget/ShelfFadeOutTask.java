/*
 * Runnable that hides the shelf's refresh text and plays a 200 ms fade from opaque to transparent.
 */
package com.daldato.launcher2.themewidget;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class ShelfFadeOutTask implements Runnable {

    ShelfFadeOutTask(ThemeWidgetShelfView shelfView) {
        this.shelfView = shelfView;
    }

    final ThemeWidgetShelfView shelfView;

    @Override
    public void run() {
        // Going INVISIBLE keeps the text's layout space, so nothing around it shifts when it
        // disappears.
        shelfView.refreshText.setVisibility(View.INVISIBLE);
        Animation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(200L);
        shelfView.refreshText.setAnimation(animation);
        animation.start();
    }

}
