package com.nd.hilauncherdev.readme;

import android.view.View;

import com.nd.hilauncherdev.readme.animation.AnimationCallback;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** The web-app guide's icon shows while its path plays; the end tells the page's callback. */
class AnimationEndListener extends AnimatorListenerAdapter {

    final DxUserGuidePageWebApp page;
    private final AnimationCallback callback;

    AnimationEndListener(DxUserGuidePageWebApp page, AnimationCallback callback) {
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        page.mFlagIsRunning = true;
        page.mIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        page.mFlagIsRunning = false;
        if (callback != null) {
            callback.onAnimationEnd();
        }
    }
}
