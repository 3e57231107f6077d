package com.nd.hilauncherdev.widget.cleaner;

import android.view.View;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;


/**
 * Starts a clean on click.
 */
class CleanerWidget1x1ClickListener implements View.OnClickListener {
    final CleanerWidget1x1 widget;

    CleanerWidget1x1ClickListener(CleanerWidget1x1 widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        // Analytics and the scan still run when no controller is set.
        if (widget.controller != null) {
            // 40 is the clean type and 1 is the level.
            widget.controller.startClean(40, 1);
        }
        StatisticsReporter.submitEventLabel(widget.getContext(), 14070001, "1");
        new Thread(new CleanerWidget1x1ScanTask(this)).start();
    }
}
