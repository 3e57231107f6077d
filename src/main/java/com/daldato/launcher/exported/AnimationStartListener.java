package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.view.container.folder.FolderView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** A folder view's part starts fading: it is drawn from a hardware layer while it fades. */
public class AnimationStartListener extends AnimatorListenerAdapter {
    private final FolderView folderView;
    private final View target;

    public AnimationStartListener(FolderView folderView, View target) {
        this.folderView = folderView;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        target.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}
