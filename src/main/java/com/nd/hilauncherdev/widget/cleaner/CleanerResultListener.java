package com.nd.hilauncherdev.widget.cleaner;

class CleanerResultListener implements CleanerWidget1x1ResultView.CleanerResultViewListener {
    final CleanerController controller;

    CleanerResultListener(CleanerController controller) {
        this.controller = controller;
    }

    @Override
    public void onDelaySelected(int type) {
        controller.resultVisible = true;
        // Type 3 stays up for 12 seconds and types 1 and 2 for 8; any other type marks the result
        // visible but schedules no hide.
        if (type == 3) {
            controller.postHideDelayed(12000);
        } else if (type == 2 || type == 1) {
            controller.postHideDelayed(8000);
        }
    }

    @Override
    public void onDismiss() {
        controller.dismissResult();
    }

    @Override
    public void onCancelled() {
        controller.resultVisible = false;
        controller.cancelHide();
    }
}
