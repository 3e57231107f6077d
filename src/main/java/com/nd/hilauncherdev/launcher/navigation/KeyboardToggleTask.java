/*
 * Runs after the focus delay and shows the soft keyboard for the search input if focus was gained,
 * or hides it if focus was lost.
 */
package com.nd.hilauncherdev.launcher.navigation;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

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
        // Showing leaves an already visible keyboard in place, unlike toggling, which would
        // hide it.
        if (hasFocus)
            imm.showSoftInput(outer.activity.searchInput, 0);
        else {
            // Which branch runs depends on the hasFocus value captured when focus changed, not on
            // the input's focus when the task runs.
            imm.hideSoftInputFromWindow(outer.activity.searchInput.getWindowToken(), 0);
        }
    }
}
