package com.nd.hilauncherdev.readme;

import android.view.ViewTreeObserver;

/** Takes the web-app guide's room once laid out; with the icon measured too the path is built. */
class ContainerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final DxUserGuidePageWebApp page;

    ContainerLayoutListener(DxUserGuidePageWebApp page) {
        this.page = page;
    }

    @Override
    public void onGlobalLayout() {
        page.mContainerWidth = page.mContainer.getWidth();
        page.mContainerHeight = page.mContainer.getHeight();
        IconLayoutListener.initWhenMeasured(page);
    }
}
