/*
 * Simulates a tap on the activity's download button when run, which triggers whatever click
 * listener that button has.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

class PerformClickRunnable2 implements Runnable {
    final ThemeShopV2ThemeDetailMostActivity activity;

    PerformClickRunnable2(ThemeShopV2ThemeDetailMostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.downloadBtn.performClick();
    }
}
