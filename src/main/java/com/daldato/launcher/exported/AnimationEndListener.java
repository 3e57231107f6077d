package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.view.container.folder.FolderView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** A folder view's part finished fading: shown when it faded in, hidden when it faded out. */
public class AnimationEndListener extends AnimatorListenerAdapter {
    private final FolderView folderView;
    private final View target;
    private final boolean isOpen;

    public AnimationEndListener(FolderView folderView, View target, boolean isOpen) {
        this.folderView = folderView;
        this.target = target;
        this.isOpen = isOpen;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (AnimFlags.ENABLED) {
            target.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        target.setVisibility(isOpen ? View.VISIBLE : View.INVISIBLE);
    }
}
