package com.nd.hilauncherdev.readme;

import com.nineoldandroids.view.animation.AnimatorProxy;

/** Starts one theme preview's slide-in, after its delay. */
class ThemeStartRunnable implements Runnable {

    final DxUserGuidePageTheme page;
    private final int index;

    ThemeStartRunnable(DxUserGuidePageTheme page, int index) {
        this.page = page;
        this.index = index;
    }

    @Override
    public void run() {
        if (AnimatorProxy.NEEDS_PROXY) {
            page.animators[index].start();
        } else {
            page.views[index].startAnimation(page.animationSets[index]);
        }
    }
}
