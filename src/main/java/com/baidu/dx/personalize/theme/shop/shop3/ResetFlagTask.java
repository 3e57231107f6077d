/*
 * Timer task that clears the main activity's backPressed flag and sets backExitPending. It runs on
 * the timer's thread, not the UI thread.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
    final ThemeShopV2MainActivity activity;

    ResetFlagTask(ThemeShopV2MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    	this.activity.backPressed = false;
    	this.activity.backExitPending = true;
    }
}
