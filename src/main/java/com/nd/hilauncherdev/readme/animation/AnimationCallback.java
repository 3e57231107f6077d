package com.nd.hilauncherdev.readme.animation;

/** Told when a guide page's animation has played to its end. */
public interface AnimationCallback {

    void onAnimationEnd();
}
