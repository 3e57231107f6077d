package com.nd.hilauncherdev.launcher.navigation;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Applies the keyboard change for the focus state captured when the task was posted.
 */
class KeyboardToggleTask implements Runnable {
    final FocusChangeListener outer;
    final boolean hasFocus;

    KeyboardToggleTask(FocusChangeListener outer, boolean hasFocus) {
        this.outer = outer;
        this.hasFocus = hasFocus;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) outer.activity.searchInput.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // 2 is InputMethodManager.HIDE_NOT_ALWAYS. Toggling shows a hidden keyboard but hides a
        // visible one.
        if (hasFocus)
            imm.toggleSoftInput(0, 2);
        else {
            imm.hideSoftInputFromWindow(outer.activity.searchInput.getWindowToken(), 0);
        }
    }
}
