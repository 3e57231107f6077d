package com.nd.hilauncherdev.widget.cleaner;

import com.nd.hilauncherdev.kitset.advert.AdManager;

class CleanerStartTask implements Runnable {
    final CleanerController controller;
    final int cleanType;
    /**
     * Whether a cached advert existed when the clean started.
     */
    final boolean hasAd;
    final int cleanValue;

    CleanerStartTask(CleanerController controller, int cleanType, boolean hasAd, int cleanValue) {
        this.controller = controller;
        this.cleanType = cleanType;
        this.hasAd = hasAd;
        this.cleanValue = cleanValue;
    }

    @Override
    public void run() {
        AdManager.getInstance().loadAdvert(controller.context, cleanType, new CleanerAdCallback(this));
    }
}
