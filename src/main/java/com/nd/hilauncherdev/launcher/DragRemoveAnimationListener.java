/*
 * Waits for a removal animation to end, then posts a DragRemoveTask on the wrapper's handler 100
 * ms later. That task takes view out of parent and re-enables the wrapper's stacked drawing. The
 * listener keeps the four objects the task reads.
 */
package com.nd.hilauncherdev.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

class DragRemoveAnimationListener implements Animation.AnimationListener {

    final DragViewWrapper wrapper;
    final View view;
    final ViewGroup parent;
    final ViewGroup target;

    DragRemoveAnimationListener(DragViewWrapper wrapper, View view, ViewGroup parent, ViewGroup target) {
        this.wrapper = wrapper;
        this.view = view;
        this.parent = parent;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        wrapper.handler.postDelayed(new DragRemoveTask(this), 100);
    }
}
