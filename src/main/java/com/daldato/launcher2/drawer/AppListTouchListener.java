/*
 * Tracks whether a finger is on the app list by setting a flag on the shared DXAllAppList.
 */
package com.daldato.launcher2.drawer;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps appList.touchActive true from a finger down until up or cancel.
 */
class AppListTouchListener implements View.OnTouchListener {
    final DXAllAppList appList;

    AppListTouchListener(DXAllAppList l) {
        appList = l;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            appList.touchActive = true;
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            appList.touchActive = false;
        }

        // Returning false never consumes the event, so the view's own click and long-click
        // handling still runs.
        return false;
    }
}
