package com.daldato.launcher2.animation2;

/**
 * Hears a Tweener: its start, each step with the fraction done (0 to 1) and the speed in
 * fractions per second, and its end.
 */
public interface TweenCallback {

    void onTweenUpdate(float fraction, float velocity);

    void onTweenStarted();

    void onTweenFinished();
}
