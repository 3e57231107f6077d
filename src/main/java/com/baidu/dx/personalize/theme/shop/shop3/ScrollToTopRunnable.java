/*
 * Scrolls the detail page's scroll view back to the top when run. It is skipped if the scroll view
 * does not exist.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

class ScrollToTopRunnable implements Runnable {
    final ThemeShopV2ThemeDetailNewActivity activity;

    ScrollToTopRunnable(ThemeShopV2ThemeDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.scrollView != null) {
            // FOCUS_UP scrolls the view to the top.
            this.activity.scrollView.fullScroll(View.FOCUS_UP);
        }

    }
}
