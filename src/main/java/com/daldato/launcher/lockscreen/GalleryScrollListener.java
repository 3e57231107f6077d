package com.daldato.launcher.lockscreen;

import com.baidu.dx.personalize.theme.localmanage.MySlideView2;

/** Tells the details screen which page the gallery settled on. */
class GalleryScrollListener implements MySlideView2.OnScrollListener {

    private final LockScreenDetailsActivity activity;

    GalleryScrollListener(LockScreenDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(MySlideView2 view, int x) {
    }

    @Override
    public void onStateChanged(MySlideView2 view, int state, int index) {
        activity.sendPageChanged(index);
    }
}
