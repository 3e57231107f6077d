package com.nd.hilauncherdev.widget.cleaner;

import android.view.View;

class CleanerWidget1x1AnimationStartTask implements Runnable {
    final CleanerWidget1x1ScanTask scanTask;

    CleanerWidget1x1AnimationStartTask(CleanerWidget1x1ScanTask scanTask) {
        this.scanTask = scanTask;
    }

    @Override
    public void run() {
        // Disabled until the animation ends, so further clicks cannot start another scan
        // meanwhile.
        scanTask.clickListener.widget.setEnabled(false);
        // Reset before the scan image becomes visible.
        scanTask.clickListener.widget.resetScan();
        scanTask.clickListener.widget.scanImage.setVisibility(View.VISIBLE);
        scanTask.clickListener.widget.scanImage.startAnimation(scanTask.clickListener.widget.scanAnimation);
    }
}
