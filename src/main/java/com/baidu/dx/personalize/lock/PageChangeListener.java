package com.baidu.dx.personalize.lock;

import com.nd.hilauncherdev.framework.view.OnPageSelectedListener;

/** Listener page change. */
class PageChangeListener implements OnPageSelectedListener {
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
    public void onPageSelected(int position) {
        // Only the local tab reloads on each switch. The best tab loads once, through selectTab.
        if (position == 1) {
            mainView.pager.loadPage(position);
        }
    }
}
