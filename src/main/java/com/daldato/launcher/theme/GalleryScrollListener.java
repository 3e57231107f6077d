package com.daldato.launcher.theme;

import com.baidu.dx.personalize.theme.localmanage.MySlideView2;

/** Tells the theme details which page the gallery settled on. */
class GalleryScrollListener implements MySlideView2.OnScrollListener {

    private final ThemeDetailsActivity activity;

    GalleryScrollListener(ThemeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(MySlideView2 view, int x) {
    }

    @Override
    public void onStateChanged(MySlideView2 view, int state, int index) {
        activity.sendPageScrolled(index);
    }
}
