package com.nd.hilauncherdev.widget.cleaner;

import android.view.View;

/**
 * Forwards the close click to the result view's listener.
 */
class CleanerResultCloseListener implements View.OnClickListener {
    final CleanerWidget1x1ResultView view;

    CleanerResultCloseListener(CleanerWidget1x1ResultView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // No null check here: the listener must be set before any click.
        view.listener.onDismiss();
    }
}
