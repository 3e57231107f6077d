package com.daldato.launcher2;

/**
 * A value animated between 0 and 1 over time and reported to a TweenCallback.
 */
abstract class Tween {

    /** Runs toward 1 when direction is true, toward 0 when false. */
    public abstract void start(boolean direction);

    /** Stops where it is, without a finish report. */
    public abstract void cancel();
}
