package com.nd.hilauncherdev.widget.cleaner;

import com.solvelia.ad.AdvertSDKManager;
import com.nd.hilauncherdev.kitset.advert.AdManager;

/**
 * Runs on the controller's handler.
 */
class CleanerAdLoadedTask implements Runnable {
    final CleanerAdCallback callback;
    final AdvertSDKManager.AdvertInfo advert;

    CleanerAdLoadedTask(CleanerAdCallback callback, AdvertSDKManager.AdvertInfo advert) {
        this.callback = callback;
        this.advert = advert;
    }

    @Override
    public void run() {
        // The key must match formatKey for the same type and level, for example "40|1".
        AdManager.getInstance().notifyLoaded(CleanerController.formatKey(callback.task.cleanType, callback.task.cleanValue), advert);
    }
}
