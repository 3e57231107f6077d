/*
 * Runnable that calls refresh on its activity each time it runs, on whichever thread runs it.
 */
package com.baidu.dynamicloader.transfer.activity;

class RefreshRunnable implements Runnable {
    final BaseTransferActivity activity;

    RefreshRunnable(BaseTransferActivity newActivity) {
        this.activity = newActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.refresh();
    }
}
