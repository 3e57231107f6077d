/*
 * Makes the search input focusable on every touch. It returns false so the input still handles the
 * touch itself and can take focus and place the cursor.
 */
package com.nd.hilauncherdev.launcher.navigation;

import android.view.MotionEvent;
import android.view.View;

class TouchFocusListener implements View.OnTouchListener {
    final SearchActivity activity;

    TouchFocusListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.searchInput.setFocusable(true);
        activity.searchInput.setFocusableInTouchMode(true);
        return false;
    }
}
