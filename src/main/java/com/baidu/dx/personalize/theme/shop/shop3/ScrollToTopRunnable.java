package com.baidu.dx.personalize.theme.shop.shop3;

class ScrollToTopRunnable implements Runnable {
    final ThemeShopV2ThemeDetailNewActivity activity;

    ScrollToTopRunnable(ThemeShopV2ThemeDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.scrollView != null) {
            // 33 is View.FOCUS_UP, so the view scrolls to the top.
            this.activity.scrollView.fullScroll(33);
        }

    }
}
