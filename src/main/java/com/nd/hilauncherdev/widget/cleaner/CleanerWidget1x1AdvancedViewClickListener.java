package com.nd.hilauncherdev.widget.cleaner;

import android.view.View;

import com.nd.hilauncherdev.myphone.mycleaner.MyCleanerHelper;

/**
 * Opens the cleaner on click.
 */
class CleanerWidget1x1AdvancedViewClickListener implements View.OnClickListener {
    final CleanerWidget1x1AdvancedView view;

    CleanerWidget1x1AdvancedViewClickListener(CleanerWidget1x1AdvancedView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        MyCleanerHelper.startCleaner(view.getContext());
        // The listener is optional; the cleaner starts either way.
        if (view.listener != null) {
            view.listener.onCleanClick();
        }
    }
}
