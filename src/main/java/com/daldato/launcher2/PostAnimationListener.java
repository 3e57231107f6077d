/*
 * Animation listener that, once the animation ends, posts a DragDropTask built from this listener.
 * The stored launcher, tag, view, flag and target launcher are there for that task to read.
 */
package com.daldato.launcher2;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class PostAnimationListener implements Animation.AnimationListener {
    final Launcher launcher;
    final Object tag;
    final View view;
    final boolean animate;
    final Launcher targetLauncher;

    PostAnimationListener(Launcher launcher, Object object, View view, boolean animate, Launcher targetLauncher) {
        this.launcher = launcher;
        this.tag = object;
        this.view = view;
        this.animate = animate;
        this.targetLauncher = targetLauncher;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A Handler created without arguments uses the calling thread's Looper, so the task runs
        // on that thread after the current animation callback returns, not inside it.
        Handler dragDropHandler = new Handler();
        dragDropHandler.post(new DragDropTask(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
