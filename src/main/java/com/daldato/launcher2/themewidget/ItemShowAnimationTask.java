/*
 * Runnable that marks the item as loading, switches its corner image to the apply icon, and starts
 * an endless vertical bob on that image.
 */
package com.daldato.launcher2.themewidget;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.daldato.launcher2.R;

class ItemShowAnimationTask implements Runnable {

    ItemShowAnimationTask(ThemeWidgetItemView itemView) {
        this.itemView = itemView;
    }

    final ThemeWidgetItemView itemView;

    @Override
    public void run() {
        itemView.loading = true;
        itemView.cornerImage.setImageResource(R.drawable.shelf_apply);
        // Moves in pixels from y -20 to +10 with x fixed; RESTART jumps back to -20 at the start
        // of each 1200 ms cycle until the animation is cleared.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -20.0f, 10.0f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setDuration(1200);
        itemView.cornerImage.startAnimation(animation);
    }

}
