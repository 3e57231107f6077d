package com.baidu.dx.personalize.lock;

import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;

/** Listener page change. */
class PageChangeListener implements MyPhoneViewPager.OnPageChangedListener {
    // The object to process.
    final LockMainView mainView;

    /**
     * Creates an instance of the listener.
     *
     * @param mainView The object to process.
     */
    PageChangeListener(LockMainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onPageChanged(int position) {
        // Only the local tab reloads on each switch. The best tab loads once, through selectTab.
        if (position == 1) {
            mainView.pager.onLoadPage(position);
        }
    }
}
