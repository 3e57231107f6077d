/*
 * Touch listener that returns true for every event, so the view it is set on swallows all touches.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumer implements View.OnTouchListener {
    final ThemeShopMainActivity activity;

    TouchConsumer(ThemeShopMainActivity shopActivity) {
        super();
        activity = shopActivity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
