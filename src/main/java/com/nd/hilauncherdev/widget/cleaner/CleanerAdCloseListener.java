package com.nd.hilauncherdev.widget.cleaner;

import android.view.View;

/**
 * Forwards the close click.
 */
class CleanerAdCloseListener implements View.OnClickListener {
    final CleanerWidget1x1ResultADView view;

    CleanerAdCloseListener(CleanerWidget1x1ResultADView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // This does nothing when no listener is set.
        if (view.listener != null) {
            view.listener.onClose();
        }
    }
}
