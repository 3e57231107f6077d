/*
 * Runnable posted after an offline refresh click that hides the shelf's refresh text with a 200 ms
 * fade, reaching the shelf through the listener.
 */
package com.daldato.launcher2.themewidget;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class ShelfFadeOutAfterClickTask implements Runnable {

    ShelfFadeOutAfterClickTask(ShelfClickListener shelfClickListener) {
        this.shelfClickListener = shelfClickListener;
    }

    final ShelfClickListener shelfClickListener;

    @Override
    public void run() {
        // The parent still draws a child that has an animation attached, so the fade is seen even
        // though visibility is set first.
        shelfClickListener.shelfView.refreshText.setVisibility(View.INVISIBLE);
        Animation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(200L);
        shelfClickListener.shelfView.refreshText.setAnimation(animation);
        animation.start();
    }

}
