/*
 * Runnable that tracks an ad and then its tag through AdvertHelper, in that order, using values
 * fixed when the task was built.
 */
package com.solvelia.ad;

import android.content.Context;

final class AdTrackTask implements Runnable {

    final Context context;
    final AdvertSDKManager.AdvertInfo advertInfo;
    final String tag;
    
    AdTrackTask(Context context, AdvertSDKManager.AdvertInfo advertInfo, String tag) {
        this.context = context;
        this.advertInfo = advertInfo;
        this.tag = tag;
    }
    
    @Override
    public void run() {
        AdvertHelper.trackAd(context, advertInfo);
        AdvertHelper.trackAdTag(context, advertInfo, tag);
    }
    
}
