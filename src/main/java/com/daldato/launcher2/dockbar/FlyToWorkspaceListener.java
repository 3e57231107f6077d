package com.daldato.launcher2.dockbar;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.daldato.launcher2.DXShortCut;

/**
 * Ends a shortcut's flight from the workspace into a dock slot: the flying copy leaves the
 * workspace (when it was still on it) and the slot's own item shows.
 */
class FlyToWorkspaceListener implements Animation.AnimationListener {
    private final DXDockBar dock;
    private final DXShortCut shortcut;
    private final boolean fromParent;
    private final ViewGroup parent;
    private final View anchor;

    FlyToWorkspaceListener(DXDockBar dock, DXShortCut shortcut, boolean fromParent, ViewGroup parent,
            View anchor) {
        this.dock = dock;
        this.shortcut = shortcut;
        this.fromParent = fromParent;
        this.parent = parent;
        this.anchor = anchor;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        shortcut.clearAnimation();
        if (fromParent) {
            parent.removeView(shortcut);
        }
        anchor.setVisibility(View.VISIBLE);
        dock.invalidate();
    }
}
