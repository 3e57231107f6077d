package com.daldato.launcher.exported;

/** What a {@link WheelScroller} tells its wheel as it turns it. */
public interface WheelScrollCallback {

    void onStarted();

    /** Turn the wheel by {@code distance} pixels. */
    void onScroll(int distance);

    /** The turn has ended; the wheel may still be between two items. */
    void onJustify();

    void onFinished();
}
