package com.nd.hilauncherdev.widget.systemtoggler;

/** After a volume key the ringer mode may have changed: the tiles are redrawn. */
class VolumeKeyRunnable implements Runnable {
    final SystemSwitchActivity activity;

    VolumeKeyRunnable(SystemSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshToggles();
    }
}
