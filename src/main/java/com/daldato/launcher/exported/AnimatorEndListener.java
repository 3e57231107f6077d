package com.daldato.launcher.exported;

import com.daldato.launcher.view.container.folder.updateapps.UpdateFolderView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** The updates folder's page faded out: the tab at the index is shown. */
public class AnimatorEndListener extends AnimatorListenerAdapter {
    private final UpdateFolderView view;
    private final int index;

    public AnimatorEndListener(UpdateFolderView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        UpdateFolderView.accessTabHost(view).setSelection(index);
    }
}
