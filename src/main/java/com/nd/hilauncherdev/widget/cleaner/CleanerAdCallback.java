/*
 * Receives the result of the advert load that CleanerStartTask starts, and reports success or
 * failure to AdManager under the key built by CleanerController.formatKey.
 */
package com.nd.hilauncherdev.widget.cleaner;

import com.solvelia.ad.AdvertSDKManager;
import com.nd.hilauncherdev.kitset.advert.AdManager;

class CleanerAdCallback implements AdManager.AdLoadListener {
    final CleanerStartTask task;

    CleanerAdCallback(CleanerStartTask task) {
        this.task = task;
    }

    @Override
    public void onAdLoaded(AdvertSDKManager.AdvertInfo advert) {
        // hasAd was read before the load began, so when a cached advert already existed, a fresh
        // one is neither cached nor announced.
        if (!task.hasAd) {
            AdManager.getInstance().cacheAdvert(task.controller.context, task.cleanType, advert);
            task.controller.handler.post(new CleanerAdLoadedTask(this, advert));
        }
    }

    @Override
    public void onAdFailed() {
        AdManager.getInstance().notifyFailed(CleanerController.formatKey(task.cleanType, task.cleanValue));
    }
}
