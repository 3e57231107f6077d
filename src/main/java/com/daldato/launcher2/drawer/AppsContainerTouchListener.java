/*
 * Forwards each container touch to mAllApps when AppPrefs reports enabled.
 */
package com.daldato.launcher2.drawer;

import android.view.MotionEvent;
import android.view.View;

import com.daldato.launcher2.util.AppPrefs;

class AppsContainerTouchListener implements View.OnTouchListener {
    final DXAllAppsContainer container;

    AppsContainerTouchListener(DXAllAppsContainer c) {
        container = c;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (AppPrefs.isEnabled(container.getContext())) {
            container.mAllApps.onTouchEvent(event);
        }
        // Always reports the event as handled, so touches are simply dropped while disabled.
        return true;
    }
}
