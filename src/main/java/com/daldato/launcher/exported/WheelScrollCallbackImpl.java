package com.daldato.launcher.exported;

import com.daldato.launcher.slot.view.WheelView;

/** Turns the wheel for its scroller and tells the wheel's scroll listeners when it starts and stops. */
public class WheelScrollCallbackImpl implements WheelScrollCallback {

    private final WheelView wheel;

    public WheelScrollCallbackImpl(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void onStarted() {
        WheelView.setFlinging(wheel, true);
        wheel.notifyScrollStarted();
    }

    @Override
    public void onScroll(int distance) {
        WheelView.scrollByPixels(wheel, distance);
    }

    @Override
    public void onJustify() {
        int offset = wheel.scrollOffset;
        if (offset != 0 && Math.abs(offset) < wheel.getItemHeight()) {
            wheel.scroller.scroll(offset, 0);
        }
    }

    @Override
    public void onFinished() {
        if (WheelView.isFlinging(wheel)) {
            WheelView.setFlinging(wheel, false);
            wheel.notifyScrollStopped();
        }
        wheel.scrollOffset = 0;
        wheel.invalidate();
    }
}
