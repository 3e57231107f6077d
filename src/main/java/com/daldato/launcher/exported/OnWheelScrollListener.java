package com.daldato.launcher.exported;

import com.daldato.launcher.slot.view.WheelView;

/** Hears the wheel start and stop turning. */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
