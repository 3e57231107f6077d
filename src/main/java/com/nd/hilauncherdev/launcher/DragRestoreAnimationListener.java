package com.nd.hilauncherdev.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.nd.hilauncherdev.drawer.view.DrawerSlidingView;
import com.nd.hilauncherdev.folder.view.FolderSlidingView;

/**
 * Ends the flight of one copy back to its icon (DragViewWrapper.animateReturnToCell): the copy is
 * removed from the cell and the icon shown again; after the last copy the stack is no longer
 * animating.
 */
class DragRestoreAnimationListener implements Animation.AnimationListener {

    final DragViewWrapper wrapper;
    final int index;
    final boolean fromDrop;
    final ViewGroup target;
    final View copy;
    final ViewGroup cell;
    final View iconView;

    DragRestoreAnimationListener(DragViewWrapper wrapper, int index, boolean fromDrop, ViewGroup target,
                                 View copy, ViewGroup cell, View iconView) {
        this.wrapper = wrapper;
        this.index = index;
        this.fromDrop = fromDrop;
        this.target = target;
        this.copy = copy;
        this.cell = cell;
        this.iconView = iconView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        wrapper.handler.post(new Runnable() {
            @Override
            public void run() {
                copy.clearAnimation();
                cell.removeView(copy);
                iconView.setVisibility(View.VISIBLE);
                if (index == wrapper.getDragViewCount() - 1) {
                    wrapper.isAnimating = false;
                    if (target instanceof DrawerSlidingView) {
                        ((DrawerSlidingView) target).setStackAnimating(false);
                    } else if (target instanceof FolderSlidingView) {
                        ((FolderSlidingView) target).setStackAnimating(false);
                    }
                }
            }
        });
    }
}
