/*
 * Submits the title bar's search when the keyboard reports Go, Done or an unspecified action
 * (IME_NULL, as from the Enter key), but only if the URL field holds text.
 */
package com.daldato.launcher2.webview;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class TitleBarEditorListener implements TextView.OnEditorActionListener {

    final TitleBar titleBar;

    TitleBarEditorListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_NULL) {
            if (titleBar.urlInput.getText().length() > 0) {
                titleBar.submitSearch();
            }
        }
        // Returning false leaves the event unconsumed, so the editor's default action handling
        // still runs after the submit.
        return false;
    }

}
