/*
 * Runnable that calls AdvertHelper.finishAd with a context and ad record captured at construction,
 * on whatever thread runs it.
 */
package com.solvelia.ad;

import android.content.Context;

final class AdFinishTask implements Runnable {

    final Context context;
    final AdvertSDKManager.AdvertInfo advertInfo;
    
    AdFinishTask(Context context, AdvertSDKManager.AdvertInfo advertInfo) {
        this.context = context;
        this.advertInfo = advertInfo;
    }
    
    @Override
    public void run() {
        AdvertHelper.finishAd(context, advertInfo);
    }
    
}
