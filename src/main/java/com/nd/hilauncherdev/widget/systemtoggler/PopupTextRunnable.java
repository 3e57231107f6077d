package com.nd.hilauncherdev.widget.systemtoggler;

/** Shows the brightness bar's percentage in the popup above it. */
class PopupTextRunnable implements Runnable {
    final SystemSwitchActivity activity;
    final int progress;

    PopupTextRunnable(SystemSwitchActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        activity.popupText.setText(progress + "%");
    }
}
