package com.nd.hilauncherdev.readme.animation;

/** A page of the new-user guide that plays its own animation when shown. */
public interface AnimatedPage {

    /** Starts the page's animation; false if the page can't play it yet (not laid out). */
    boolean startAnim(AnimationCallback callback);

    void stopAnim();
}
