package com.daldato.launcher.exported;

import com.daldato.launcher.view.container.folder.recent.RecentInstalledFolderView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** The recent-installs folder's page faded out: the tab at the index is shown. */
public class PageSwitchListener extends AnimatorListenerAdapter {
    private final RecentInstalledFolderView view;
    private final int index;

    public PageSwitchListener(RecentInstalledFolderView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.onTabSelected(index);
    }
}
