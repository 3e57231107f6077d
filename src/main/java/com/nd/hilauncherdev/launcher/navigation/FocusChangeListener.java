/*
 * Waits half a second after the search input gains or loses focus, then runs KeyboardToggleTask to
 * show or hide the keyboard.
 */
package com.nd.hilauncherdev.launcher.navigation;

import android.os.Handler;
import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
    final SearchActivity activity;

    FocusChangeListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        new Handler().postDelayed(new KeyboardToggleTask(this, hasFocus), 500L);
    }
}
