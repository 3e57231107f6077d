/*
 * Runnable that dispatches an ad and then its tag through AdvertHelper, in that order, on whatever
 * thread runs it; all three inputs are fixed when it is built.
 */
package com.solvelia.ad;

import android.content.Context;

final class AdDispatchTask implements Runnable {

    final Context context;
    final AdvertSDKManager.AdvertInfo advertInfo;
    final String tag;
    
    AdDispatchTask(Context context, AdvertSDKManager.AdvertInfo advertInfo, String tag) {
        this.context = context;
        this.advertInfo = advertInfo;
        this.tag = tag;
    }
    
    @Override
    public void run() {
        AdvertHelper.dispatchAd(context, advertInfo);
        AdvertHelper.dispatchAdTag(context, advertInfo, tag);
    }
    
}
