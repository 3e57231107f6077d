package com.nd.hilauncherdev.launcher.callback;

import android.view.MotionEvent;

/** What a screen group tells its owner while the user scrolls it. */
public interface ScrollCallbacks {

    /** A swipe past the first screen, towards the navigation screen. */
    void onLeftSwipe();

    /** How far (px) the navigation screen is still pulled out during such a swipe. */
    void onSwipeProgress(int out);

    /** An upward swipe on the screens. */
    void onSwipeUp();

    /** The finger left the screen after a slide. */
    void onSlideEnd(MotionEvent ev);

    /** The screens scrolled; screen is the one mostly in view. */
    void onScreenScrolled(int screen);

    /** The scroll came to rest. */
    void onScrollEnd();

    /** The screens moved: the centre of the view in scroll coordinates and a screen's width. */
    void onWorkspaceMove(int screenCenter, int screenWidth);
}
