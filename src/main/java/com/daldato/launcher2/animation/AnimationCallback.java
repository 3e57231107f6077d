package com.daldato.launcher2.animation;

/**
 * Told when an item's flight between two grids begins and ends.
 */
public interface AnimationCallback {
    void onAnimationStart();

    void onAnimationEnd();
}
