package com.nd.hilauncherdev.widget.cleaner;

/**
 * Holds the advert view it listens for.
 */
class CleanerAdResultListener implements CleanerWidget1x1ResultADView.CleanerAdViewListener {
    final CleanerWidget1x1ResultADView view;

    CleanerAdResultListener(CleanerWidget1x1ResultADView view) {
        this.view = view;
    }
}
