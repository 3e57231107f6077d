package com.nd.hilauncherdev.readme;

import android.view.ViewTreeObserver;

/** Takes the web-app guide icon's size once laid out; with the room measured too the path is built. */
class IconLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final DxUserGuidePageWebApp page;

    IconLayoutListener(DxUserGuidePageWebApp page) {
        this.page = page;
    }

    @Override
    public void onGlobalLayout() {
        page.mCellWidth = page.mIcon.getWidth();
        page.mCellHeight = page.mIcon.getHeight();
        initWhenMeasured(page);
    }

    static void initWhenMeasured(DxUserGuidePageWebApp page) {
        if (!page.mFlagInitData && page.mContainerWidth > 0 && page.mCellWidth > 0) {
            page.mFlagInitData = true;
            page.initDate();
        }
    }
}
