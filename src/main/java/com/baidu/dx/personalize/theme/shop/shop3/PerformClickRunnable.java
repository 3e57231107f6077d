/*
 * Clicks the detail activity's download button programmatically. DetailMessageHandler posts it to
 * start a download automatically.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

class PerformClickRunnable implements Runnable {
    final DetailMessageHandler handler;

    PerformClickRunnable(DetailMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.activity.downloadBtn.performClick();
    }
}
