package com.nd.hilauncherdev.menu.topmenu.view.slidingview;

/** Told when the carousel moved on to the next or back to the previous card. */
public interface SlidingCallback {

    void onNext();

    void onPrevious();
}
